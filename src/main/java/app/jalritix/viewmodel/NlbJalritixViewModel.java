package app.jalritix.viewmodel;

import app.ui.base.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IJalritixDao;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;

/**
 * The viewmodel of the NoLoginBarcode / Nlb version of the page.
 * load fetches the messages and pipes them into the corresponding
 * properties together with the loading and error state.
 */
public class NlbJalritixViewModel extends BaseViewModel<Void> {

    public IJalritixDao jalritixDao;
    public MutableLiveData<Boolean> loading, error;
    public final MutableLiveData<List<JalritixDto>> jalritixList;

    /**
     * We receive a DAO from the Factory and call out to the
     * DAO for the corresponding network calls. The two other properties
     * denote whether we are loading, or have received an error.
     */
    public NlbJalritixViewModel(IJalritixDao jalritixDao) {
        super();
        this.loading = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.jalritixList = new MutableLiveData<>();
        this.jalritixDao = jalritixDao;
        // Both flags start false so observers see an idle, error-free state before load runs.
        this.error.setValue(false);
        this.loading.setValue(false);
    }

    public void load() {
        this.loading.setValue(true);
        // Cleared on every load so a retry hides the previous failure.
        this.error.setValue(false);
        jalritixDao.fetchJalritix(new IJalritixDao.Callback() {
            @Override
            public void onSuccess(List<JalritixDto> data) {
                // The list is published before loading turns false. On error the list keeps its
                // last value.
                jalritixList.setValue(data);
                loading.setValue(false);
            }

            @Override
            public void onError(Error error) {
                loading.setValue(false);
                NlbJalritixViewModel.this.error.setValue(true);
            }
        });
    }
}

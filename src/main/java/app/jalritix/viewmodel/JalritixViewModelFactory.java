package app.jalritix.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.RequestQueue;

import app.promo.PromoSdk;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IRegularJalritixDao;
import jp.co.valvilio.pointpartner.app.jalritix.dao.NLBJalritixDaoImpl;
import jp.co.valvilio.pointpartner.app.jalritix.dao.RegularJalritixDaoImpl;
import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolDao;
import jp.co.valvilio.pointpartner.app.targetingtool.TargetingToolDaoImpl;
import jp.co.valvilio.pointpartner.lib.constants.ApiConstants;

/**
 * Builds the targeting and regular DAOs once, on the PromoSdk request queue, and shares them with
 * every JalritixListViewModel this factory creates.
 */
public class JalritixViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final ITargetingToolDao targetingDao;
    public final IRegularJalritixDao regularDao;
    public JalritixViewModelFactory() {
        RequestQueue requestQueue = PromoSdk.instance.getRequestQueue();
        String appKey = ApiConstants.appKey;
        this.targetingDao = new TargetingToolDaoImpl(requestQueue, "app_jalritix");
        this.regularDao = new RegularJalritixDaoImpl(requestQueue);
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, and the checks run in order, so a request for
        // a shared supertype yields an JalritixListViewModel.
        if (modelClass.isAssignableFrom(JalritixListViewModel.class)) {
            return (T) new JalritixListViewModel(targetingDao, regularDao);
        }
        if (modelClass.isAssignableFrom(NlbJalritixViewModel.class)) {
            // Each NlbJalritixViewModel gets its own new DAO.
            return (T) new NlbJalritixViewModel(new NLBJalritixDaoImpl());
        }
        // Any other class is rejected.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

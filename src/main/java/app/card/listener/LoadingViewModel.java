package app.card.listener;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the loading flag, false at first.
 */
public class LoadingViewModel extends ViewModel {
    /**
     * Starts false, so nothing reads as loading until it is set.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
}

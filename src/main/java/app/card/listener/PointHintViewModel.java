package app.card.listener;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the point hint request flag, false at first.
 */
public class PointHintViewModel extends ViewModel {
    /**
     * Starts false, so no hint is requested until it is set.
     */
    public MutableLiveData<Boolean> pointHintRequested = new MutableLiveData<>(false);
}

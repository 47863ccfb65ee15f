/*
 * Reacts to each new error value by showing the fragment's error container with the resolved
 * message and hiding the limited points container, so the error takes that view's place.
 */
package app.card.listener;

import android.view.View;
import androidx.lifecycle.Observer;

/**
 * Updates the view when there is new error content.
 */
public final class ErrorMessageObserver implements Observer {
    public final CashDetailFragment fragment;

    public ErrorMessageObserver(CashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object any) {
        // The observed value must be an Integer string resource id; any other type fails this cast
        // with ClassCastException.
        String message = fragment.getString((Integer) any);
        fragment.mErrorContainer.setVisibility(View.VISIBLE);
        fragment.mErrorMessage.setText(message);
        fragment.limitedPointsViewContainer.setVisibility(View.GONE);
    }
}

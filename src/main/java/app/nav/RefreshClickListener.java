package app.nav;

import android.view.View;

/**
 * This click listener is called when refresh now button is clicked.
 * It calls the activity's refreshNow().
 */

public final class RefreshClickListener implements View.OnClickListener {

    public final BaseActivity spanListener;

    public RefreshClickListener(BaseActivity spanListener){
        this.spanListener = spanListener;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, so every click triggers a refresh.
        spanListener.refreshNow();
    }
}

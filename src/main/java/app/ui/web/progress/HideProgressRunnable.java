/*
 * Runnable form of hiding the web fragment's action bar progress bar, so the change can be posted
 * to run later instead of done inline.
 */
package app.ui.web.progress;

import android.view.View;

import jp.co.valvilio.pointpartner.app.ui.web.WebViewFragment;

/**
 * Hides the action bar progress bar of the fragment.
 */
public final class HideProgressRunnable implements Runnable {
    public final WebViewFragment fragment;

    public HideProgressRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        this.fragment.mActionBarProgressBar.setVisibility(View.GONE);
    }
}

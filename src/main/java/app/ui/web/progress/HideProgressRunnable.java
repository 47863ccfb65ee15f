package app.ui.web.progress;

import android.view.View;

import jp.co.valvilio.pointpartner.app.ui.web.WebViewFragment$2;

/**
 * Hides the action bar progress bar of the fragment's outer object.
 */
public final class HideProgressRunnable implements Runnable {
    public final WebViewFragment$2 fragment;

    public HideProgressRunnable(WebViewFragment$2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // GONE rather than INVISIBLE, so the bar also gives up its space in the layout.
        this.fragment.this$0.mActionBarProgressBar.setVisibility(View.GONE);
    }
}

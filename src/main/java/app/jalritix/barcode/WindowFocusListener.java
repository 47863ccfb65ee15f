/*
 * On any window focus change, gained or lost, resets the fragment's screen brightness through
 * setScreenBrightness(false). It also cancels the pending brightnessResetTask on the fragment's
 * handler so the task does not run later.
 */
package app.jalritix.barcode;

import android.view.ViewTreeObserver;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final NLBFragment fragment;

    public WindowFocusListener(NLBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        NLBFragment nLBFragment = this.fragment;
        nLBFragment.setScreenBrightness(false);
        nLBFragment.handler.removeCallbacks(nLBFragment.brightnessResetTask);
    }
}

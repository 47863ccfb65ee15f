/*
 * Calls setScreenBrightness(false) on the fragment when run, so that call can be posted or delayed
 * on a handler.
 */
package app.jalritix.barcode;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;

public final class FragmentHideRunnable implements Runnable {
    public final NLBFragment fragment;

    public FragmentHideRunnable(NLBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.setScreenBrightness(false);
    }
}

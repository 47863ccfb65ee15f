/*
 * Wraps an NLBFragment overlay layout listener so a BarcodeModalView can hold it as its modal
 * listener. OverlayDismissListener later reads callback back out.
 */
package app.jalritix.barcode;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;

public final class FragmentCallbackHolder implements BarcodeModalView.ModalListener {
    public final NLBFragment.OverlayLayoutListener callback;

    public FragmentCallbackHolder(NLBFragment.OverlayLayoutListener callback) {
        this.callback = callback;
    }
}

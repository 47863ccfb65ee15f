/*
 * Shows or hides the fragment's overlay container from a blocked flag. When the overlay is shown,
 * the message layout and barcode content are hidden beneath it.
 */
package app.jalritix.barcode;

import androidx.lifecycle.Observer;

import java.util.Objects;

import app.points.mobile.main.ui.nlb.NlbUtils;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;

public final class BlockedStateObserver implements Observer {
    public final NLBFragment fragment;

    public BlockedStateObserver(NLBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NLBFragment nLBFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(nLBFragment);
        // A null or false value, or NlbUtils.isNlbOverlayShown() returning false, hides the
        // container (GONE) and leaves the message and barcode views as they were.
        if (bool == null || !bool.booleanValue() || !NlbUtils.isNlbOverlayShown()) {
            nLBFragment.binding.overlayContainer.setVisibility(8);
            return;
        }
        nLBFragment.binding.overlayContainer.setVisibility(0);
        nLBFragment.binding.messageLayout.setVisibility(8);
        nLBFragment.binding.barcodeContent.setVisibility(8);
    }
}

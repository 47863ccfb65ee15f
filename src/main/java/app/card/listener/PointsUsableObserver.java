/*
 * Forwards each emitted usable-points flag to the barcode fragment's barcode layout.
 */
package app.card.listener;

import jp.co.valvilio.pointpartner.barcode.BarcodeLayout;
import androidx.lifecycle.Observer;

public final class PointsUsableObserver implements Observer {
    public final BarcodeFragment fragment;

    public PointsUsableObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onChanged(Object o) {
        BarcodeFragment fragment = this.fragment;
        // The emission is cast to Boolean, so any other type throws ClassCastException.
        Boolean usable = (Boolean) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        BarcodeLayout barcodeLayout = fragment.barcodeLayout;
        barcodeLayout.setPointsUsable(usable);
    }
}

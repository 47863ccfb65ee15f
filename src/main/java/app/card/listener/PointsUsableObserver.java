package app.card.listener;

import jp.co.valvilio.pointpartner.barcode.BarcodeLayout;

/**
 * Passes the usable-points flag straight to the barcode layout, including a null Boolean.
 */
public final class PointsUsableObserver implements c.r.w {
    public final BarcodeFragment fragment;

    public PointsUsableObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void j(Object o) {
        BarcodeFragment fragment = this.fragment;
        Boolean usable = (Boolean) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        BarcodeLayout barcodeLayout = fragment.barcodeLayout;
        barcodeLayout.setPointsUsable(usable);
    }
}

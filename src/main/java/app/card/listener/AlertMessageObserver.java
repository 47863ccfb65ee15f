package app.card.listener;

import jp.co.valvilio.pointpartner.app.R;

public final class AlertMessageObserver implements c.r.w {
    public final BarcodeFragment fragment;

    public AlertMessageObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void j(Object o) {
        BarcodeFragment fragment = this.fragment;
        i.g_2 pair = (i.g_2) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        // The pair's first item is a string resource id and its second a Boolean passed on
        // unchanged, with no title.
        fragment.showVelriTiaDialog(null, fragment.getString(((Number) pair.f).intValue()), (Boolean) pair.g, R.style.AlertDialogTheme);
    }
}

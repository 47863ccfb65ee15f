/*
 * Turns each emitted pair of string resource id and flag into an alert dialog on the barcode
 * fragment.
 */
package app.card.listener;

import jp.co.valvilio.pointpartner.app.R;
import androidx.lifecycle.Observer;

public final class AlertMessageObserver implements Observer {
    public final BarcodeFragment fragment;

    public AlertMessageObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onChanged(Object o) {
        BarcodeFragment fragment = this.fragment;
        // The first element is resolved with getString as a resource id; the second goes to
        // showVelriTiaDialog as a Boolean, with a null first argument.
        kotlin.Pair pair = (kotlin.Pair) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        fragment.showVelriTiaDialog(null, fragment.getString(((Number) pair.getFirst()).intValue()), (Boolean) pair.getSecond(), R.style.AlertDialogTheme);
    }
}

/*
 * Passes each barcode number string emitted by the observed LiveData straight to the owning
 * fragment's barcode layout for display.
 */
package app.card.listener;

import androidx.lifecycle.Observer;

/**
 * Observer that shows the barcode number.
 */
public final class BarcodeNumberObserver implements Observer {

    public final BarcodeFragment owner;

    public BarcodeNumberObserver(BarcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        String number = (String) o;
        owner.barcodeLayout.setBarcodeNumber(number);
    }
}

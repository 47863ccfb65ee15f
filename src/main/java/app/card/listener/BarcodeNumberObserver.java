package app.card.listener;

import lifecycle.scope.w;

/**
 * Observer that shows the barcode number.
 */
public final class BarcodeNumberObserver implements w {

    public final BarcodeFragment owner;

    public BarcodeNumberObserver(BarcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void j(Object o) {
        // The value must be a String, and it is shown as is in the barcode layout.
        String number = (String) o;
        owner.barcodeLayout.setBarcodeNumber(number);
    }
}

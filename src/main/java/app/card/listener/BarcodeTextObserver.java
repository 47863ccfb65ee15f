package app.card.listener;

import lifecycle.scope.w;

/**
 * Observer that passes the barcode text to the fragment.
 */
public final class BarcodeTextObserver implements w {

    public final BarcodeFragment owner;

    public BarcodeTextObserver(BarcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void j(Object o) {
        // The value must be a String, and the fragment reads beginner limit info from it.
        String text = (String) o;
        owner.readVelriTiaInfo(text);
    }
}

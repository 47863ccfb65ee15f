package app.card.listener;

import androidx.lifecycle.Observer;

/**
 * Observer that passes the barcode text to the fragment.
 */
public final class BarcodeTextObserver implements Observer {

    public final BarcodeFragment owner;

    public BarcodeTextObserver(BarcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        // The value must be a String, and the fragment reads beginner limit info from it.
        String text = (String) o;
        owner.readVelriTiaInfo(text);
    }
}

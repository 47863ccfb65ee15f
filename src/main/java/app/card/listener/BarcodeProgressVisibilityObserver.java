/*
 * Forwards each Boolean emitted by the observed LiveData to the owning fragment's barcode layout,
 * which shows or hides the progress bar while the barcode loads.
 */
package app.card.listener;

import androidx.lifecycle.Observer;

/**
 * Observer that shows or hides the barcode progress bar.
 */
public final class BarcodeProgressVisibilityObserver implements Observer {

    public final BarcodeFragment owner;

    public BarcodeProgressVisibilityObserver(BarcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean visible = (Boolean) o;
        owner.barcodeLayout.setProgressBarVisible(visible);
    }
}

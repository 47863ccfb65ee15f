package app.card;

/**
 * Told when the barcode is tapped.
 */
public interface BarcodeNavigator {
    void onBarcodeClick();
}

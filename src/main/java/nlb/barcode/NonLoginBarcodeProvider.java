package nlb.barcode;

import jp.co.valvilio.pointpartner.app.nlb.model.NonLoginBarcode;

/**
 * Superclass for non login barcode provider class.
 */
public abstract class NonLoginBarcodeProvider {

    /**
     * get the barcode.
     * @return non login barcode.
     */
    public abstract NonLoginBarcode getBarcode();
}

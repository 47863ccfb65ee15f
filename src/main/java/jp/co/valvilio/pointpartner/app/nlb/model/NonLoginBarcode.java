/*
 * Plain holder pairing a barcode number with its token, with no Gson annotations. The constructor
 * assigns both fields through the setters.
 */
package jp.co.valvilio.pointpartner.app.nlb.model;

public class NonLoginBarcode {
    private String barcodeNumber;
    private String token;

    public NonLoginBarcode(String barcodeNumber, String token) {
        setBarcodeNumber(barcodeNumber);
        setToken(token);
    }

    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    public String getToken() {
        return token;
    }

    public void setBarcodeNumber(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

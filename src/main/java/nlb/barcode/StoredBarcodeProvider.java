/*
 * Builds the non-login barcode from values in the encrypted preferences held by NlbUtils. It
 * returns null unless both a number and a token are stored.
 */
package nlb.barcode;

import android.text.TextUtils;

import app.secure.EncryptedPreferences;
import app.points.mobile.main.ui.nlb.NlbUtils;

import jp.co.valvilio.pointpartner.app.nlb.model.NonLoginBarcode;

/**
 * Non login barcode provider which uses local data.
 */
public class StoredBarcodeProvider extends NonLoginBarcodeProvider {

    public static StoredBarcodeProvider instance;

    @Override
    public NonLoginBarcode getBarcode() {
        // The preferences are read from NlbUtils on each call, so while the client is null the
        // result is null.
        EncryptedPreferences preferences = NlbUtils.analyticsClient;
        NonLoginBarcode barcode = null;
        if (preferences != null) {
            String number = preferences.getString("barcode_number", "");
            String token = NlbUtils.analyticsClient.getString("token", "");
            // The empty defaults make a missing key count as absent, so a number without a token,
            // or a token without a number, still yields null.
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(token)) {
                barcode = new NonLoginBarcode(number, token);
            }
        }
        return barcode;
    }

}

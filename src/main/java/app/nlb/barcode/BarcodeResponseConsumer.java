/*
 * Maps a barcode API response onto calls on the presenter's navigator, choosing the callback from
 * the result status and the first result detail. A successful response that carries both a barcode
 * number and a token has those values written to the encrypted preferences before the navigator is
 * called. Missing values, access denials and unknown statuses lead to a retry, while input errors
 * and other business errors lead to a decline.
 */
package app.nlb.barcode;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import app.points.mobile.main.ui.nlb.NlbUtils;

import app.secure.EncryptedPreferences;

import jp.co.valvilio.pointpartner.app.nlb.model.NLBResponse;
import jp.co.valvilio.pointpartner.app.nlb.model.NonLoginBarcode;

public final class BarcodeResponseConsumer implements Consumer {
    //The presenter which will create an {@link BarcodeResponseConsumer}
    public final NlbBarcodePresenter presenter;

    /**
     * Constructs a {@link BarcodeResponseConsumer}
     *
     * @param presenter The presenter which will create an {@link BarcodeResponseConsumer}
     */
    public BarcodeResponseConsumer(NlbBarcodePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public final void accept(Object o) {
        NLBResponse response = (NLBResponse) o;
        // Nothing is called when no navigator is attached or the response is null.
        if (presenter.mNavigator == null || response == null) {
            return;
        }

        // Barcode生成。結果で場合分け。
        switch (response.getResultStatus()) {
            case "INPUT_ERROR": {
                presenter.mNavigator.onDecline();
                break;
            }
            case "SUCCESS": {
                // A SUCCESS status whose first detail is anything else reaches the break without
                // calling the navigator.
                if ("SUCCESS".equals(response.getResultDetail().get(0))) {
                    String barcodeNumber = response.getBarcodeNumber();
                    String token = response.getToken();
                    if (TextUtils.isEmpty(barcodeNumber) || TextUtils.isEmpty(token)) {
                        presenter.mNavigator.onRetry();
                        break;
                    }

                    NonLoginBarcode barcode = new NonLoginBarcode(barcodeNumber, token);
                    //Stores the received barcode
                    EncryptedPreferences preferences = NlbUtils.preferences;
                    // With no preferences available the values are not stored, but the navigator
                    // is still called.
                    if (preferences != null) {
                        preferences.putString("barcode_number", barcode.getBarcodeNumber());
                        NlbUtils.preferences.putString("token", barcode.getToken());
                    }

                    presenter.mNavigator.onError();
                }
                break;
            }
            case "BUSINESS_ERROR": {
                // Only ACCESS_DENIED is treated as retryable; any other business error detail
                // declines.
                if ("ACCESS_DENIED".equals(response.getResultDetail().get(0)))
                {
                    presenter.mNavigator.onRetry();
                } else {
                    presenter.mNavigator.onDecline();
                }
                break;
            }
            default: {
                presenter.mNavigator.onRetry();
            }
        }
    }
}

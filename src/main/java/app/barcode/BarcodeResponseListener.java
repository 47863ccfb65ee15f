/*
 * Volley success callback for the one-time barcode request: hands the server's answer to the
 * shared BarcodeState, whose deliver notifies its listener.
 */
package app.barcode;

import com.android.volley.Response;

import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo;

public final class BarcodeResponseListener implements Response.Listener<OTBNumberInfo> {
    public final BarcodeState state;

    public BarcodeResponseListener(BarcodeState state) {
        this.state = state;
    }

    @Override
    public void onResponse(OTBNumberInfo response) {
        state.deliver(response);
    }
}

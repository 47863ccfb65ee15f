package app.barcode;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.co.valvilio.pointpartner.barcode.api.io.RPCSDKException;

/**
 * An error the server named ({error, error_description}, e.g. API_MAINTENANCE) is a failure of
 * that name; anything else goes on as the error it is.
 */
public final class BarcodeErrorListener implements Response.ErrorListener {
    public final BarcodeState state;

    public BarcodeErrorListener(BarcodeState state) {
        this.state = state;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (state.listener == null) {
            return;
        }
        if (error instanceof RPCSDKException) {
            state.listener.onFailure(((RPCSDKException) error).getErrorCode());
        } else {
            state.listener.onError(error);
        }
    }
}

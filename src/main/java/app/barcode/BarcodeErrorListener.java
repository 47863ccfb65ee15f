/*
 * Passes a failed Volley request's error on to the listener held by BarcodeState, if one is set.
 */
package app.barcode;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class BarcodeErrorListener implements Response.ErrorListener {
    public final BarcodeState state;

    public BarcodeErrorListener(BarcodeState state) {
        this.state = state;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Read when the error arrives, not at construction.
        if (state.listener != null) {
            state.listener.onError(error);
        }
    }
}

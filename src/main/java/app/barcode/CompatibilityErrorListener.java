/*
 * Volley error callback for the device compatibility request: passes the error to the state's
 * listener, or drops it when no listener is set.
 */
package app.barcode;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CompatibilityErrorListener implements Response.ErrorListener {
    public final CompatibilityState state;

    public CompatibilityErrorListener(CompatibilityState state) {
        this.state = state;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (state.listener != null) {
            state.listener.onError(error);
        }
    }
}

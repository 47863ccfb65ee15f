/*
 * Volley success callback for the compatibility request: CompatibilityState.deliver records the
 * status, stores the message with the current time, then notifies its listener.
 */
package app.barcode;

import com.android.volley.Response;

import jp.co.valvilio.pointpartner.barcode.api.model.CompatibilityResponse;

public final class CompatibilityResponseListener implements Response.Listener<CompatibilityResponse> {
    public final CompatibilityState state;

    public CompatibilityResponseListener(CompatibilityState state) {
        this.state = state;
    }

    @Override
    public void onResponse(CompatibilityResponse response) {
        state.deliver(response);
    }
}

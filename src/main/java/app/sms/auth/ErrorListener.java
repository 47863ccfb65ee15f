/*
 * Volley error listener that passes each error straight to the auth callback's onError without
 * inspecting it.
 */
package app.sms.auth;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorListener implements Response.ErrorListener {
    public final AuthClientApi.AuthClientCallback callback;

    public ErrorListener(AuthClient client, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}

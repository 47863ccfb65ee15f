/*
 * Volley success listener that casts each response to AuthResult and passes it to the callback.
 */
package app.sms.auth;

import com.android.volley.Response;

public class SuccessListener implements Response.Listener {

    public final AuthClientApi.AuthClientCallback callback;

    public SuccessListener(AuthClient authClient, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // A response of any other type throws ClassCastException here.
        AuthResult result = (AuthResult) response;
        callback.onAuthResult(result);
    }
}

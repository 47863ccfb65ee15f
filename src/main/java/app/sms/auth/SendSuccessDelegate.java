/*
 * Volley success listener used by requestSmsCode: it casts each response to AuthResult and passes
 * it to onAuthResult; other types throw ClassCastException.
 */
package app.sms.auth;

import com.android.volley.Response;

public class SendSuccessDelegate implements Response.Listener {

    public final AuthClientApi.AuthClientCallback callback;

    public SendSuccessDelegate(AuthClient repository, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        AuthResult result = (AuthResult) response;
        callback.onAuthResult(result);
    }
}

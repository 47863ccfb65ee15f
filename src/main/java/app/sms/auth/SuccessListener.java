package app.sms.auth;

/**
 * Hands a successful response to the callback as an AuthResult.
 */
public class SuccessListener implements e.a.c.q.b_2 {

    public final AuthClientApi.AuthClientCallback callback;

    /**
     * authClient is not kept; only the callback is stored.
     */
    public SuccessListener(AuthClient authClient, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        // A response of another type throws ClassCastException.
        AuthResult result = (AuthResult) response;
        callback.onAuthResult(result);
    }
}

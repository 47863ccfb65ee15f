package app.sms.auth;

/**
 * Casts the success response to AuthResult and passes it to the callback. Any other type throws
 * ClassCastException.
 */
public class ResultSuccessDelegate implements e.a.c.q.b_2 {

    public final AuthClientApi.AuthClientCallback callback;

    public ResultSuccessDelegate(AuthClient repository, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        AuthResult result = (AuthResult) response;
        callback.onAuthResult(result);
    }
}

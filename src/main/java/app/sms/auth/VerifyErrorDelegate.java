package app.sms.auth;

/**
 * Passes each error unchanged to the callback's onError.
 */
public class VerifyErrorDelegate implements e.a.c.q.a {

    public final AuthClientApi.AuthClientCallback callback;

    public VerifyErrorDelegate(AuthClient repository, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(e.a.c.v error) {
        callback.onError(error);
    }
}

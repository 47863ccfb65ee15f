package app.sms.auth;

/**
 * Passes a request failure to the callback unchanged.
 */
public class ErrorListener implements e.a.c.q.a {
    public final AuthClientApi.AuthClientCallback callback;

    /**
     * client is not kept; only the callback is stored.
     */
    public ErrorListener(AuthClient client, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(e.a.c.v error) {
        callback.onError(error);
    }
}

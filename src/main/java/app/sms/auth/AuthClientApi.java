package app.sms.auth;

public interface AuthClientApi {
    /**
     * onError receives the failure exactly as ErrorListener got it.
     */
    interface AuthClientCallback {
        void onAuthResult(AuthResult authResult);

        void onError(e.a.c.v error);
    }
}

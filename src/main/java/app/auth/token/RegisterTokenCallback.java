/*
 * Auth callback that hands a successful result's token to the push client for registration and
 * silently ignores auth errors.
 */
package app.auth.token;

import app.auth.task.AuthCallback;
import app.push.core.PushClient;
import token.auth.TokenWrapper;

public class RegisterTokenCallback implements AuthCallback {
    @Override
    public void onAuthError(Exception exc) {
    }

    @Override
    public void onAuthSuccess(Object obj) {
        // Assumes the result is a TokenWrapper; any other type throws ClassCastException.
        PushClient.getInstance().registerToken(((TokenWrapper) obj).token, null, null);
    }
}

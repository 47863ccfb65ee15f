package app.auth.token;

import app.auth.task.AuthCallback;
import token.auth.TokenWrapper;

public class RegisterTokenCallback implements AuthCallback {
    @Override
    public void onAuthError(Exception exc) {
    }

    @Override
    public void onAuthSuccess(Object obj) {
        // Assumes the result is a TokenWrapper; errors are ignored above.
        e.c.a.a.c.a0.o().l(((TokenWrapper) obj).token, null, null);
    }
}

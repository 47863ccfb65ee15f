/*
 * Forwards success and error to an AuthCallback held only weakly, so a pending task does not keep
 * it alive. Once that callback has been collected, both events are silently dropped.
 */
package app.user.profile;

import app.auth.task.AuthCallback;

import java.lang.ref.WeakReference;

public final class WeakAuthCallback implements AuthCallback<Void> {
    public final WeakReference<AuthCallback<Void>> callback;

    public WeakAuthCallback(AuthCallback<Void> callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void onAuthSuccess(Void result) {
        AuthCallback<Void> listener = this.callback.get();
        if (listener != null) {
            listener.onAuthSuccess(result);
        }
    }

    public void onAuthError(Exception error) {
        AuthCallback<Void> listener = this.callback.get();
        if (listener != null) {
            listener.onAuthError(error);
        }
    }
}

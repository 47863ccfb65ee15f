package app.partner.sdk.user.login.profile;

import android.app.Activity;
import android.os.Bundle;

import app.auth.task.AuthCallback;

/**
 * Fingerprint login of the signed-in user.
 */
public interface ProfileService {

    /**
     * @return whether the device has fingerprint hardware with at least one enrolled fingerprint
     */
    boolean isAvailable();

    /**
     * Waits for the user's fingerprint, then logs the user in again with the stored credentials.
     * The callback gets the outcome on the main thread; a cancelled attempt reports nothing.
     */
    void startLogin(Activity activity, String userId, Bundle extras, AuthCallback<Void> callback);

    /**
     * Stops a fingerprint attempt still waiting.
     */
    void cancel();
}

/*
 * Keeps the splash launch going when a Play services task fails: the exception is dropped and
 * initializeApp runs with the saved state captured at construction.
 */
package app.deeplink;

import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;

import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;

public final class LaunchFallbackListener implements OnFailureListener {
    public final SplashScreenActivity activity;
    public final Bundle savedState;

    public LaunchFallbackListener(SplashScreenActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void onFailure(Exception exception) {
        activity.initializeApp(savedState);
    }
}

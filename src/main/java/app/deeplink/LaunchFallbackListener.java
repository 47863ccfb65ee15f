package app.deeplink;

import android.os.Bundle;

import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;

public final class LaunchFallbackListener implements e.b.a.d.o.e_2 {
    public final SplashScreenActivity activity;
    public final Bundle savedState;

    public LaunchFallbackListener(SplashScreenActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void d(Exception exception) {
        // The exception is ignored and the launch continues with the same saved state.
        activity.continueLaunch(savedState);
    }
}

package app.deeplink;

import android.os.Bundle;

import e.b.a.d.o.i_2;

import app.auth.token.VersionUtilsKt;

import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;

/**
 * Checks the fetched config for force update info and otherwise continues the launch.
 */
public final class ForceUpdateCheckListener implements e.b.a.d.o.d_2 {
    public final SplashScreenActivity activity;
    public final Bundle savedState;

    public ForceUpdateCheckListener(SplashScreenActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void a(i_2 task) {
        // When task.r() is false, this listener neither continues nor stops the launch.
        if (task.r()) {
            e.b.c.w.h_2 config = (e.b.c.w.h_2) task.n();
            // The launch continues unless config.a() is true and b() holds a non-null
            // ForceUpdateInfoAndroid entry.
            if (config.a() && config.b() != null && config.b().get("ForceUpdateInfoAndroid") != null) {
                try {
                    activity.readForceUpdateInfo(config);
                    // The logout extra skips the force update dialog even when the version is
                    // outdated.
                    if (VersionUtilsKt.isOutdated(activity.currentVersion, activity.forceUpdateVersion)
                            && !activity.getIntent().getBooleanExtra("logout", false)) {
                        activity.showForceUpdateDialog();
                        activity.stopLaunch();
                    } else {
                        activity.continueLaunch(savedState);
                    }
                } catch (Exception exception) {
                    activity.continueLaunch(savedState);
                }
            } else {
                activity.continueLaunch(savedState);
            }
        }
    }
}

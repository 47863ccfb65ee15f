package app.deeplink;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import app.auth.token.VersionUtilsKt;

import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;

/**
 * Checks the fetched config for force update info and otherwise continues the launch.
 */
public final class ForceUpdateCheckListener implements OnCompleteListener {
    public final SplashScreenActivity activity;
    public final Bundle savedState;

    public ForceUpdateCheckListener(SplashScreenActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void onComplete(Task task) {
        // When task.isSuccessful() is false, this listener neither continues nor stops the launch.
        if (task.isSuccessful()) {
            DocumentSnapshot config = (DocumentSnapshot) task.getResult();
            // The launch continues unless config.exists() and getData() holds a non-null
            // ForceUpdateInfoAndroid entry.
            if (config.exists() && config.getData() != null && config.getData().get("ForceUpdateInfoAndroid") != null) {
                try {
                    activity.parseForceUpdateInfo(config);
                    // The logout extra skips the force update dialog even when the version is
                    // outdated.
                    if (VersionUtilsKt.isOutdated(activity.appVersion, activity.targetVersion)
                            && !activity.getIntent().getBooleanExtra("logout", false)) {
                        activity.showForceUpdateDialog();
                        activity.stopLaunch();
                    } else {
                        activity.initializeApp(savedState);
                    }
                } catch (Exception exception) {
                    activity.initializeApp(savedState);
                }
            } else {
                activity.initializeApp(savedState);
            }
        }
    }
}

/*
 * Dialog button handler that opens the system app details settings screen for this app's package,
 * then finishes the wrapped location tracker activity.
 */
package app.auth.token;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    public final LocationTrackerActivity activity;

    public OpenAppSettingsClickListener(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        // The package: URI, e.g. "package:" plus the package name, selects this app's own details
        // page.
        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
        // Finishing right after starting settings means returning from settings does not land back
        // on this activity.
        activity.finish();
    }
}

/*
 * Dialog button handler that opens the system app details settings page for this app from the
 * given context; unlike the activity version, nothing is finished.
 */
package app.auth.token;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenAppSettingsClickListener2 implements DialogInterface.OnClickListener {
    public final Context context;

    public OpenAppSettingsClickListener2(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = this.context;
        Dialog dialog = PermissionDialogFragment.activeDialog;
        // Launching from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, which
        // this intent does not set.
        context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName())));
    }
}

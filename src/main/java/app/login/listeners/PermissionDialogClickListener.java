/*
 * Handles a button on the permission dialog by finishing the permissions screen with an OK result.
 */
package app.login.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;

/**
 * Handles clicks on the permission dialog
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public PermissionDialogClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is set before the dialog is dismissed, so the caller receives RESULT_OK
        // whatever happens to the dialog afterwards.
        activity.finishWithResult(Activity.RESULT_OK);
        dialog.dismiss();
    }
}

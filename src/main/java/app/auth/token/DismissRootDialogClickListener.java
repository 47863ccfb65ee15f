/*
 * Shared click handler that closes the permission dialog recorded in
 * PermissionDialogFragment.activeDialog, ignoring the dialog whose button was actually clicked.
 */
package app.auth.token;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissRootDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissRootDialogClickListener instance = new DismissRootDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean showing;
        Dialog dialog = PermissionDialogFragment.activeDialog;
        // A null reference and a dialog that is no longer showing both count as not showing.
        if (dialog == null || !dialog.isShowing()) {
            showing = false;
        } else {
            showing = true;
        }
        if (showing) {
            Dialog activeDialog = PermissionDialogFragment.activeDialog;
            if (activeDialog != null) {
                activeDialog.dismiss();
            }
            // The static reference is cleared only when the dialog was showing; a stale, hidden
            // dialog stays referenced.
            PermissionDialogFragment.activeDialog = null;
        }
    }
}

/*
 * Handles any dialog button tap by switching between the fragment's two dialogs. An open active
 * dialog is dismissed and the pending one is shown in its place. An open pending dialog is
 * dismissed and dropped.
 */
package app.card.listener;

import android.content.DialogInterface;

public final class BarcodeDialogToggleListener implements DialogInterface.OnClickListener {

    public final BarcodeFragment owner;

    public BarcodeDialogToggleListener(BarcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BarcodeFragment fragment = owner;
        if (fragment.dialog != null && fragment.dialog.isShowing()) {
            // Dismiss the active dialog
            if (fragment.dialog != null) {
                fragment.dialog.dismiss();
                // Show the pending dialog, if any
                if (fragment.pendingDialog != null) {
                    fragment.pendingDialog.show();
                }
            }
        } else if (fragment.pendingDialog != null && fragment.pendingDialog.isShowing()) {
            // Dismiss the pending dialog and drop it
            if (fragment.pendingDialog != null) {
                fragment.pendingDialog.dismiss();
            }
            // With the field cleared, a later dismissal of the active dialog finds no pending
            // dialog to show.
            fragment.pendingDialog = null;
        }
    }
}

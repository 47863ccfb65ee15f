/*
 * On click, closes the login popup dialog and then calls onLoginPopupOk on the dialog's activity.
 * The dismiss runs before the activity callback.
 */
package app.jalritix.barcode;

import android.view.View;

import app.core.nlb.ui.LoginPopupDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final LoginPopupDialog dialog;

    public DismissDialogClickListener(LoginPopupDialog loginPopupDialog) {
        this.dialog = loginPopupDialog;
    }

    @Override
    public final void onClick(View view) {
        LoginPopupDialog loginPopupDialog = this.dialog;
        loginPopupDialog.dismiss();
        loginPopupDialog.activity.onLoginPopupOk();
    }
}

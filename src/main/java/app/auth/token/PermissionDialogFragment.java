package app.auth.token;

import android.app.Dialog;

/**
 * The permission dialog that is showing, if any: DismissRootDialogClickListener closes it and
 * OpenAppSettingsClickListener2 opens the app's settings from it.
 */
public final class PermissionDialogFragment {
    public static Dialog activeDialog;

    private PermissionDialogFragment() {
    }
}

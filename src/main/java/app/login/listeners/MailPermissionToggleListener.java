/*
 * Makes tapping a view toggle the mail-permission check box on the permissions screen.
 */
package app.login.listeners;

import android.view.View;
import android.widget.CheckBox;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;

/**
 * Handles click listener for mail permissions toggle listener view
 */
public final class MailPermissionToggleListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public MailPermissionToggleListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check box is looked up on every click, so it must be in the activity's current
        // layout. Toggling it also fires any checked-change listener registered on it.
        final CheckBox checkBox = (CheckBox) activity.findViewById(R.id.mail_permission_check);
        checkBox.toggle();
    }
}

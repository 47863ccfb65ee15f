/*
 * Makes tapping a view toggle the activity's agreement check.
 */
package app.login.listeners;

import android.view.View;

import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;

/**
 * Handles click event for agreement check
 */
public final class ToggleClickListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public ToggleClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // agreementCheck must already be set on the activity when the click arrives, because it is
        // read at that moment.
        activity.agreementCheck.toggle();
    }
}

/*
 * Keeps the registration submit button's enabled state in step with a checked-state change.
 */
package app.login.listeners;

import android.widget.CompoundButton;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;

/**
 * Enables the submit button according to the checked state
 */

public final class SubmitEnableListener implements CompoundButton.OnCheckedChangeListener {

    public final PermissionsActivity activity;

    public SubmitEnableListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's enabled state simply mirrors isChecked: checked enables submit, unchecked
        // disables it.
        activity.findViewById(R.id.submit_registration).setEnabled(isChecked);
    }
}

/*
 * Dialog button listener that opens the device's main system settings screen.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;

public final class OpenSystemSettingsListener implements DialogInterface.OnClickListener {

    public final SettingsActivity settingsActivity;

    public OpenSystemSettingsListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here, so closing it is left to the dialog's own button
        // handling.
        settingsActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}

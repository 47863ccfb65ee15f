/*
 * Saves the "show points on launch" choice from a dialog in two places, refreshes the settings
 * summary and closes the dialog. Index 0 means on and any other index means off.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;

public final class SaveDisplayPrefListener implements DialogInterface.OnClickListener {

    public final SettingsActivity settingsActivity;

    public SaveDisplayPrefListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final boolean newDisplayValue = which == 0;
        // Also replaces RatingPrefs.sPrefs, and the key carries the prefix from
        // RatingPrefs.getHashedUsername.
        SharedPreferences.Editor editor = (RatingPrefs.sPrefs =
                settingsActivity.getSharedPreferences(settingsActivity.getPackageName(), 0)).edit();
        // The key is the hashed-username prefix plus "point_display_on_launch", so each user has a
        // separate value. apply writes asynchronously.
        editor.putBoolean(RatingPrefs.getHashedUsername(settingsActivity) + "point_display_on_launch", newDisplayValue);
        editor.apply();
        // The same boolean is also stored through RatingPrefs, so both stores agree before the
        // summary is refreshed.
        RatingPrefs.setPointDisplayed(settingsActivity, which == 0);
        settingsActivity.updatePointDisplaySummary();
        dialog.dismiss();
    }
}

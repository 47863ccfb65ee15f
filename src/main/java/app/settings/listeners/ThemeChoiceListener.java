/*
 * Applies the theme on/off choice from a dialog. Index 0 enables the theme, resets the card
 * tutorial and starts a forced theme configuration job. Either way it recomputes the
 * panda-selection flag, refreshes the summary, closes the dialog, reapplies the theme and
 * reselects the settings tab.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.nav.NavigationTab;
import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;
import jp.co.valvilio.pointpartner.app.utility.ThemeConfigService;

public final class ThemeChoiceListener  implements DialogInterface.OnClickListener {

    public final SettingsActivity settingsActivity;

    public ThemeChoiceListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The enabled flag is written first because the panda check below reads it back.
        RatingPrefs.setThemeEnabled(settingsActivity, which == 0);

        if (which == 0) {
            //user agreed to enable theme
            RatingPrefs.setMycardTutorialVersion(settingsActivity, 1); // reset card tutorial

            Intent i = new Intent()
                    .putExtra("pointpartner.intent.extra.FORCE_CHECK", true);

            // The FORCE_CHECK extra set to true is passed with the intent that starts the theme
            // configuration work.
            ThemeConfigService.startThemeConfigWork(settingsActivity, i);
        } // user disabled theme

        // disable panda selection if theme disabled from settings
        boolean showTutorialForPanda = RatingPrefs.isOverlayShown(settingsActivity)
                && RatingPrefs.isThemeEnabled(settingsActivity);
        // The dialog flag is true only when the overlay was shown and the theme is enabled.
        // Choosing off (any index other than 0) always clears it.
        RatingPrefs.setShouldShowPandaSelectionDialog(settingsActivity, showTutorialForPanda);

        //update theme summary
        settingsActivity.updateThemeSummary();
        dialog.dismiss();
        settingsActivity.updateTheme(true);
        // The settings tab is reselected after updateTheme, so the tab stays selected once the
        // theme has been reapplied.
        settingsActivity.setBottomNavigationSelected(NavigationTab.SETTINGS);
    }
}

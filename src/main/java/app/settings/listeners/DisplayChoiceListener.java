/*
 * Applies the user's choice from the login-verification dialog. The choice sets both the
 * auto-login flag and the verification type, and the mapping depends on whether fingerprint
 * hardware exists. If the result would require a fingerprint that is not enrolled, the user is
 * offered system settings instead and the type is not saved.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;

public final class DisplayChoiceListener implements DialogInterface.OnClickListener {

    public final SettingsActivity settingsActivity;

    public DisplayChoiceListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final boolean hardwareAvailable = SettingsActivity.isFingerprintHardwareAvailable(settingsActivity);
        // The value 1 stays for choice 2 and for any index outside 0 to 2. An unknown index leaves
        // the auto-login flag untouched.
        int verification = 1;
        switch (which) {
            case 0:
                // With hardware, choice 0 gives type 2 and auto-login off. Without hardware, it
                // gives type 0 and auto-login on.
                verification = hardwareAvailable ? 2 : 0;
                RatingPrefs.setAutoLogin(settingsActivity, !hardwareAvailable);
                break;
            case 1:
                // With hardware, choice 1 gives type 0 and auto-login on. Without hardware, it
                // gives type 1 and auto-login off.
                verification = hardwareAvailable ? 0 : 1;
                RatingPrefs.setAutoLogin(settingsActivity, hardwareAvailable);
                break;
            case 2:
                RatingPrefs.setAutoLogin(settingsActivity, false);
                break;
        }
        // Only type 2 is checked for enrollment. On this path the auto-login flag has already been
        // written, while the type and summary stay unchanged.
        if (verification == 2 && !SettingsActivity.isFingerprintEnrolled(settingsActivity)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity, R.style.AlertDialogTheme);
            builder.setMessage(settingsActivity.getString(R.string.settings_verification_fingerprint_missing));

            builder.setPositiveButton(R.string.option_settings, new OpenSettingsListener(settingsActivity));

            builder.setNegativeButton(R.string.cancel, null);

            // Any earlier dialog held by the activity is dismissed first, so only one is tracked
            // in settingsActivity.dialog.
            if (settingsActivity.dialog != null) {
                settingsActivity.dialog.dismiss();
            }
            settingsActivity.dialog = builder.show();
        } else {
            RatingPrefs.setVerificationType(settingsActivity, verification);
            settingsActivity.updateVerificationSummary(verification);
        }
        // The choice dialog closes on both paths.
        dialog.dismiss();
    }
}

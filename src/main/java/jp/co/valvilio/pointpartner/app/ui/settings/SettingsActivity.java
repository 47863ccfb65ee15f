/*
 * The main settings screen. It lists logout, notification, verification, theme,
 * point-display-on-launch and about rows, and one onClick handles all of them by view id. The
 * verification, theme and point display rows open single-choice dialogs, and listener classes that
 * are given this activity handle the choice. The dialog field holds the dialog on screen, and any
 * earlier dialog is dismissed before a new one is shown. onStart refreshes the three summary texts
 * from RatingPrefs. Coming back from the notification screen is caught in onActivityResult under
 * request code 1.
 */
package jp.co.valvilio.pointpartner.app.ui.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import auth.login.LoginManager;
import app.nav.BaseActivity;
import app.nav.NavigationTab;
import app.settings.listeners.DisplayChoiceListener;
import app.settings.listeners.NoOpClickListener;
import app.settings.listeners.OpenSystemSettingsListener;
import app.settings.listeners.SaveDisplayPrefListener;
import app.settings.listeners.ThemeChoiceListener;
import app.auth.token.AnalyticsTracker;
import app.auth.token.IamTracker;
import app.rating.RatingDefaults;
import app.rating.RatingPrefs;

import java.util.ArrayList;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * This is Settings view activity
 * Verification types: 0 = off, 1 = password, 2 = fingerprint
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * This is the last dialog shown from onClick. Every path that shows a dialog first dismisses
     * this one, so at most one is open at a time.
     */
    public Dialog dialog;

    /**
     * Returns true only when the fingerprint permission is granted, the fingerprint service
     * exists, hardware is detected and at least one fingerprint is enrolled. If any one of these
     * fails, it returns false.
     */
    public static boolean isFingerprintEnrolled(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        FingerprintManager fingperprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingperprintManager != null) {
            return (fingperprintManager.isHardwareDetected() && fingperprintManager.hasEnrolledFingerprints());
        }
        return false;
    }


    /**
     * It runs the same checks as isFingerprintEnrolled but does not need an enrolled fingerprint.
     * Its result decides whether the fingerprint item is offered in the verification dialog.
     */
    public static boolean isFingerprintHardwareAvailable(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        FingerprintManager fingperprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingperprintManager != null) {
            return (fingperprintManager.isHardwareDetected());
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 is the request code used when opening NotificationSettingsActivity. If the
            // campaign badge is off on return, the new badge is hidden and both RatingDefaults
            // values are set to zero. If the badge is on, nothing changes here.
            case 1:
                if (!RatingPrefs.isCampaignBadgeEnabled(getBaseContext())) {
                    hideNewBadge();
                    RatingDefaults.defaultMinFrequency = 0;
                    RatingDefaults.defaultDuration = 0;
                }
                break;
            default:
                // Any other request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first. After it, either the hamburger-open flag is cleared or
        // MyCardActivity is started, never both.
        super.onBackPressed();
        if (RatingPrefs.isHamburgerMenuOpen(getApplicationContext())) {
            RatingPrefs.setHamburgerMenuOpen(getApplicationContext(), Boolean.FALSE);
        } else {
            Intent i = new Intent(SettingsActivity.this, MyCardActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View view) {
        Intent myCardActivityIntent;
        // handle the clicked action
        switch (view.getId()) {

            case R.id.logout:
                AnalyticsTracker.getInstance().trackSettingsButton("log-out");
                RatingPrefs.setVelriTiaPrimaryAlert(this, false);
                RatingPrefs.setShouldShowPandaSelectionDialog(this, true);
                // Log out and start the returned intent
                Intent logoutIntent = LoginManager.instance.getLogoutIntent();

                startActivity(logoutIntent);
                break;
            case R.id.notification_settings_menu:
                AnalyticsTracker.getInstance().trackSettingsButton("notification setting");
                myCardActivityIntent = new Intent();
                myCardActivityIntent.setClass(SettingsActivity.this, NotificationSettingsActivity.class);
                // Starting it for a result with code 1 lets onActivityResult check the badge
                // preference again when the user comes back.
                startActivityForResult(myCardActivityIntent, 1);
                break;
            case R.id.verification_option:
                AnalyticsTracker.getInstance().trackSettingsButton("auth setting");
                // This handles stored type 2 when no fingerprint is enrolled, for example after
                // fingerprints were removed in system settings. It shows a prompt that can open
                // system settings, stores password as the type, updates the summary and returns
                // without showing the choice dialog.
                if (RatingPrefs.getVerificationType(this) == 2 && !isFingerprintEnrolled(SettingsActivity.this)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    alertBuilder.setMessage(getString(R.string.settings_verification_fingerprint_missing));
                    alertBuilder.setPositiveButton(R.string.option_settings, new OpenSystemSettingsListener(this));
                    alertBuilder.setNegativeButton(R.string.cancel, null);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = alertBuilder.show();
                    // Fall back to password verification
                    RatingPrefs.setVerificationType(SettingsActivity.this, 1);
                    updateVerificationSummary(1);
                    return;
                }
                // The later cases reuse this declaration without declaring it again. The builder
                // inside the if above is a separate variable that lives only in that block.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                alertBuilder.setTitle(getString(R.string.settings_verification_title));
                ArrayList<String> verificationList = new ArrayList<>();
                // The items go in this order: fingerprint (only when hardware is detected), then
                // off, then password. So the index of each item depends on whether the fingerprint
                // item is shown.
                if (isFingerprintHardwareAvailable(SettingsActivity.this)) {
                    verificationList.add(getString(R.string.settings_verification_fingerprint));
                }
                verificationList.add(getString(R.string.settings_verification_off));
                verificationList.add(getString(R.string.settings_verification_password));
                String[] verificationArray = verificationList.toArray(new String[verificationList.size()]);
                // The fingerprint item, when shown, moves the other items down by one
                int fingerprintOffset = isFingerprintHardwareAvailable(SettingsActivity.this) ? 1 : 0;
                int checkedVerificationOption;
                // Turns the stored type into a dialog index. With fingerprint hardware, 2 maps to
                // 0, 0 to 1 and 1 to 2. Without it, 0 maps to 0 and 1 to 1. Any value other than 0
                // or 2 selects the password item.
                switch (RatingPrefs.getVerificationType(SettingsActivity.this)) {
                    case 2:
                        checkedVerificationOption = 0;
                        break;
                    case 0:
                        checkedVerificationOption = fingerprintOffset;
                        break;
                    default:
                        checkedVerificationOption = 1 + fingerprintOffset;
                        break;
                }
                alertBuilder.setSingleChoiceItems(verificationArray, checkedVerificationOption,
                        new DisplayChoiceListener(SettingsActivity.this));
                alertBuilder.setNegativeButton(R.string.cancel, NoOpClickListener.INSTANCE);
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = alertBuilder.show();
                break;
            case R.id.point_display_on_launch:
                AnalyticsTracker.getInstance().trackSettingsButton("point display setting");
                alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                alertBuilder.setTitle(R.string.settings_point_display_on_launch);
                // true maps to the first entry of the choices array and false to the second, the
                // same mapping updatePointDisplaySummary uses.
                int checkedItem = (RatingPrefs.isPointDisplayOnLaunch(this) ? 0 : 1);
                alertBuilder.setSingleChoiceItems(R.array.settings_point_display_on_launch_choices,
                        checkedItem, new SaveDisplayPrefListener(this));
                alertBuilder.setNegativeButton(R.string.cancel, null);
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = alertBuilder.show();
                break;
            case R.id.about_app:
                AnalyticsTracker.getInstance().trackSettingsButton("about point card");
                myCardActivityIntent = new Intent();
                myCardActivityIntent.setClass(SettingsActivity.this, AboutSettingsActivity.class);
                startActivity(myCardActivityIntent);
                break;
            case R.id.theme_design_option:
                AnalyticsTracker.getInstance().trackSettingsButton("theme setting");
                alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                alertBuilder.setTitle(getString(R.string.settings_theme_design));
                ArrayList<String> themeList = new ArrayList<>();
                themeList.add(getString(R.string.settings_theme_design_panda));
                themeList.add(getString(R.string.settings_theme_design_normal));
                String[] themeArray = themeList.toArray(new String[themeList.size()]);
                // Panda is item 0 and normal is item 1, matching the order the items were added
                // above.
                int checkedThemeOption = (RatingPrefs.isThemeEnabled(this) ? 0 : 1);
                alertBuilder.setSingleChoiceItems(themeArray, checkedThemeOption, new ThemeChoiceListener(this));
                alertBuilder.setNegativeButton(R.string.cancel, null);
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = alertBuilder.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initBaseActivity();
        setTitle(getString(R.string.option_settings));
        showBottomNavigation(true);
        setBottomNavigationSelected(NavigationTab.SETTINGS);
        // Settings is marked as selected in both the bottom bar and the inherited drawer.
        mDrawerNavigation.setCheckedItem(R.id.nav_settings);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.notification_settings_menu).setOnClickListener(this);
        findViewById(R.id.verification_option).setOnClickListener(this);
        findViewById(R.id.theme_design_option).setOnClickListener(this);
        findViewById(R.id.point_display_on_launch).setOnClickListener(this);
        findViewById(R.id.about_app).setOnClickListener(this);
        TextView versionText = findViewById(R.id.version_text);
        // The version shown is a fixed string and is not read from the package.
        versionText.setText("5.12.0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited flag is cleared before tracking, so the app-start and push events are sent
        // once each time the flag is set.
        if (mIamPushFlg) {
            mIamPushFlg = false;
            IamTracker.getInstance().trackAppStart();
            IamTracker.getInstance().sendEvent("Notification", "Push notification"
                    , "notification", "pushnotification");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including a return from another activity, so all three
        // summaries are read again from RatingPrefs.
        updateVerificationSummary(RatingPrefs.getVerificationType(this));
        updateThemeSummary();
        updatePointDisplaySummary();
    }

    public final void updateVerificationSummary(int securityType) {
        // The text starts as the password text, so any type other than 0, 1 or 2 shows password.
        // Type 2 shows the fingerprint text only while a fingerprint is enrolled, and the
        // missing-fingerprint summary otherwise.
        int resourceId = R.string.settings_verification_password;
        switch (securityType) {
            case 1:
                resourceId = R.string.settings_verification_password;
                break;
            case 2:
                resourceId = (isFingerprintEnrolled(this) ? R.string.settings_verification_fingerprint
                        : R.string.settings_verification_fingerprint_missing_summary);
                break;
            case 0:
                resourceId = R.string.settings_verification_off;
                break;
        }
        ((TextView) findViewById(R.id.verification_summary)).setText(resourceId);
    }

    public final void updateThemeSummary() {

        TextView textView = (TextView) findViewById(R.id.theme_design_summary);

        // This shows the same two strings, in the same true-to-panda mapping, that the theme
        // dialog offers.
        if (RatingPrefs.isThemeEnabled(this)) {
            textView.setText(getString(R.string.settings_theme_design_panda));
        } else {
            textView.setText(getString(R.string.settings_theme_design_normal));
        }
    }

    public final void updatePointDisplaySummary() {
        TextView textView = findViewById(R.id.point_display_on_launch_summary);
        // true picks the first choice and false the second, the same index that the point display
        // dialog marks as checked.
        int index = (RatingPrefs.isPointDisplayOnLaunch(this) ? 0 : 1);
        final String[] choices = getResources().getStringArray(R.array.settings_point_display_on_launch_choices);
        textView.setText(choices[index]);
    }
}

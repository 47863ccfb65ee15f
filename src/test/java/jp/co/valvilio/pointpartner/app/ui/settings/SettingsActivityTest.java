package jp.co.valvilio.pointpartner.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.rating.RatingDefaults;
import app.rating.RatingPrefs;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivityTest;

/**
 * The settings screen as the drawer opens it, for a logged-in member: each row's dialog saves the
 * choice and its summary shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        WebViewActivityTest.logIn(app);
        activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row, then the dialog's item. */
    private void choose(int row, int item) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLoginCheckWithoutFingerprintHardwareIsOffOrPassword() {
        choose(R.id.verification_option, 0);
        assertEquals(0, RatingPrefs.getVerificationType(activity));
        assertEquals(app.getString(R.string.settings_verification_off), text(R.id.verification_summary));

        choose(R.id.verification_option, 1);
        assertEquals(1, RatingPrefs.getVerificationType(activity));
        assertEquals(app.getString(R.string.settings_verification_password), text(R.id.verification_summary));
    }

    @Test
    public void pointDisplayOnLaunchIsSavedForTheNextStart() {
        choose(R.id.point_display_on_launch, 1);
        assertFalse(RatingPrefs.isPointDisplayOnLaunch(activity));
        String[] choices = app.getResources().getStringArray(R.array.settings_point_display_on_launch_choices);
        assertEquals(choices[1], text(R.id.point_display_on_launch_summary));
    }

    @Test
    public void notificationSettingsAreKeptPerUserAndTheBadgeOffHidesTheBadges() {
        RatingDefaults.defaultMinFrequency = 1;
        activity.findViewById(R.id.notification_settings_menu).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NotificationSettingsActivity.class.getName(), next.getComponent().getClassName());

        NotificationSettingsActivity notifications =
                Robolectric.buildActivity(NotificationSettingsActivity.class, next).setup().get();
        assertTrue(notifications.pushSwitch.isChecked());
        ((View) notifications.pushSwitch.getParent()).performClick();
        assertFalse(notifications.pushSwitch.isChecked());
        assertFalse(RatingPrefs.isPushEnabled(activity));

        ((View) notifications.campaignBadgeSwitch.getParent()).performClick();
        assertFalse(notifications.campaignBadgeSwitch.isChecked());
        assertFalse(RatingPrefs.isCampaignBadgeEnabled(activity));
        shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals(0, RatingDefaults.defaultMinFrequency);
    }
}

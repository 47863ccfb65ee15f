/*
 * Checks that each settings row saves the user's choice and that its summary shows it. setUp logs
 * in and builds SettingsActivity from its own intent. choose() taps a row, clicks an item in the
 * latest AlertDialog and idles the main looper, so the choice is saved and the summary redrawn
 * before the tests read RatingPrefs and the summary text. The notification test goes into
 * NotificationSettingsActivity and returns a result to settings. The theme test swaps the stub
 * server's theme config, runs ThemeConfigService's work off the main thread and waits until the
 * bottom navigation is recoloured.
 */
package jp.co.valvilio.pointpartner.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.JobIntentService;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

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
import jp.co.valvilio.pointpartner.app.utility.ThemeConfigService;
import stubs.server.StubServer;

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
        // The clicked view is the list child at that index, so the item has to be laid out;
        // position and id are both passed as the index.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        // Idling lets the click handler run, saving the choice and updating the summary before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLoginCheckWithoutFingerprintHardwareIsOffOrPassword() {
        // On this device, item 0 stores type 0 with the "off" summary, and item 1 stores type 1
        // with the "password" summary.
        choose(R.id.verification_option, 0);
        assertEquals(0, RatingPrefs.getVerificationType(activity));
        assertEquals(app.getString(R.string.settings_verification_off), text(R.id.verification_summary));

        choose(R.id.verification_option, 1);
        assertEquals(1, RatingPrefs.getVerificationType(activity));
        assertEquals(app.getString(R.string.settings_verification_password), text(R.id.verification_summary));
    }

    @Test
    public void pointDisplayOnLaunchIsSavedForTheNextStart() {
        // Item 1 turns off the point display on launch, and the summary shows the same entry of
        // the choices array.
        choose(R.id.point_display_on_launch, 1);
        assertFalse(RatingPrefs.isPointDisplayOnLaunch(activity));
        String[] choices = app.getResources().getStringArray(R.array.settings_point_display_on_launch_choices);
        assertEquals(choices[1], text(R.id.point_display_on_launch_summary));
    }

    @Test
    public void notificationSettingsAreKeptPerUserAndTheBadgeOffHidesTheBadges() {
        // Preset to 1 so the last check can see that receiving the result from notification
        // settings resets it to 0, even for RESULT_CANCELED.
        RatingDefaults.defaultMinFrequency = 1;
        activity.findViewById(R.id.notification_settings_menu).performClick();
        // The screen is started for a result, and its intent is reused later as the request when
        // the result comes back.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NotificationSettingsActivity.class.getName(), next.getComponent().getClassName());

        NotificationSettingsActivity notifications =
                Robolectric.buildActivity(NotificationSettingsActivity.class, next).setup().get();
        // Push starts on; clicking the switch's parent row flips the switch and saves the new
        // value in the prefs.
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

    @Test
    public void thePandaDesignColoursTheBottomNavigationWithTheStartedTheme() throws Exception {
        // JobIntentService keeps its queue, bound to the first app's JobScheduler, in a static map.
        Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // Clearing the map makes the next enqueue create a fresh enqueuer for this test's
        // application, so the pending job can be found in this application's JobScheduler.
        queues.setAccessible(true);
        ((Map<?, ?>) queues.get(null)).clear();
        StubServer server = StubServer.start();
        JsonElement config = server.document("theme-config");
        // The start date is now minus 86,400,000 ms, that is 24 hours, written as yyyyMMddHHmm, so
        // the theme has already started.
        String started = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).format(new Date(System.currentTimeMillis() - 86_400_000L));
        // A single panda entry with distinct colours replaces the config, so the assertions can
        // tell the server's colours apart from the defaults.
        server.setDocument("theme-config", JsonParser.parseString("{\"panda\": [{\"start_date\":\"" + started + "\","
                + "\"bottom_nav_bkg_color_normal\":\"#123456\",\"bottom_nav_bkg_color_selected\":\"#000000\","
                + "\"bottom_nav_text_color\":\"#FEDCBA\",\"text_background_transparency\":\"75%\","
                + "\"panda_background_URL\":\"https://cards.example/sp/inc/output/app/img/panda_background.png\","
                + "\"panda_URL\":\"https://cards.example/sp/inc/output/app/img/panda.png\"}]}"));
        try {
            choose(R.id.theme_design_option, 0);
            // Choosing item 0 must leave job 2000 pending in the scheduler.
            assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(2000));

            // The queued work, as JobIntentService runs it (off the main thread).
            ThemeConfigService service = Robolectric.setupService(ThemeConfigService.class);
            // The FORCE_CHECK extra set to true is passed to the work.
            Intent work = new Intent().putExtra("pointpartner.intent.extra.FORCE_CHECK", true);
            // The work runs on a background thread, as JobIntentService runs it, while the test
            // thread keeps the main looper going so the UI updates the work posts get applied.
            CompletableFuture<Void> done = CompletableFuture.runAsync(() -> service.onHandleWork(work));
            TextView label = activity.findViewById(R.id.bottom_navigation_themed_text_01);
            // The loop runs until the work is done and the label has turned #FEDCBA, or until 10
            // seconds pass. Each pass idles the main looper and sleeps 10 ms.
            long end = System.currentTimeMillis() + 10_000;
            while ((!done.isDone() || label.getCurrentTextColor() != Color.parseColor("#FEDCBA"))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // get() rethrows any exception the work threw.
            done.get();
            assertEquals(Color.parseColor("#FEDCBA"), label.getCurrentTextColor());
            StateListDrawable background = (StateListDrawable) activity.findViewById(R.id.bottom_navigation_themed_btn_01).getBackground();
            // The drawable for state index 1 must carry the normal background colour #123456.
            assertEquals(Color.parseColor("#123456"), ((ColorDrawable) background.getStateDrawable(1)).getColor());
        } finally {
            // The original theme config is restored whether or not the test passed.
            server.setDocument("theme-config", config);
        }
    }
}

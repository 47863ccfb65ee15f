/*
 * Tests the widgets end to end against the stub server. setUp clears JobIntentService's static
 * queue map and saves the point-card document, and tearDown puts that document back. Each test may
 * log in on a worker thread, places widgets through Robolectric's AppWidgetManager shadow, runs
 * the service's work by hand, then reads texts from the views the shadow holds. waitFor advances
 * the main looper in small steps while those background futures run. The order matters: log in,
 * place the widgets, run the queued work, then assert on texts and taps.
 */
package jp.co.valvilio.pointpartner.app.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;
import stubs.server.StubServer;

/**
 * The home-screen widgets as Android runs them: placing one calls the provider's onUpdate, which
 * queues the point service's job; the job fetches the points from the stub server and draws every
 * placed widget.
 */
@RunWith(RobolectricTestRunner.class)
public class PointInfoAppWidgetTest {

    // An account of stubs/server/data/sign-in.json: 12345 fixed points and limited-time points of
    // 300 (first to expire, 2027-01-31) and 150.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    /**
     * The application Robolectric created for the current test; the widget manager below is tied
     * to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    private StubServer server;
    /**
     * The point-card document as the server held it before the test, put back in tearDown.
     */
    private JsonElement cardData;

    @Before
    public void setUp() throws Exception {
        // JobIntentService keeps each service's queue, bound to the JobScheduler of the app that
        // first used it, in a static map; a new process starts without it, as each test does here.
        Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private, so reflection must open it; getDeclaredField throws if the library
        // has no field by that name.
        queues.setAccessible(true);
        ((Map<?, ?>) queues.get(null)).clear();
        server = StubServer.start();
        // Saved before any test edits it.
        cardData = server.document("point-card");
    }

    @After
    public void tearDown() {
        server.setDocument("point-card", cardData);
    }

    /**
     * Lets the main looper deliver until the condition holds (the server answers on other threads).
     * Android's clock moves on meanwhile, as the service's 10-second waits read it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 30-second wall-clock deadline; running past it throws AssertionError, so the test
        // fails instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the looper clock 10 ms each round, so delayed tasks and clock-based
            // waits can run out while each round sleeps only 5 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    private void logIn() throws Exception {
        // The login runs on a worker thread, so the test thread stays free to pump the main looper
        // in waitFor.
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(login::isDone);
        // After isDone, get() rethrows any exception from the login, wrapped in
        // ExecutionException.
        login.get();
    }

    /** Runs the job that onUpdate queued, as JobIntentService does: onHandleWork off the main thread. */
    private void runQueuedWork() throws Exception {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 1000 is the job id that placing the widgets is expected to have scheduled; null here
        // means nothing was queued.
        assertNotNull(jobs.getPendingJob(1000));
        PointInfoService service = Robolectric.buildService(PointInfoService.class).create().get();
        // The work runs on its own thread, as under JobIntentService, while waitFor pumps the main
        // looper on this one.
        Future<?> work = Executors.newSingleThreadExecutor().submit(() -> service.onHandleWork(new Intent()));
        waitFor(work::isDone);
        work.get();
    }

    private String text(int widgetId, int viewId) {
        // getViewFor returns the view the shadow inflated for that widget id from the RemoteViews
        // last applied to it.
        return ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void placedWidgetsShowThePointsAndTheTapOpensTheApp() throws Exception {
        logIn();
        // createWidget inflates the given starting layout and calls the provider's onUpdate, which
        // queues the job checked in runQueuedWork.
        int large = shadowOf(widgets).createWidget(PointInfoAppWidgetLarge.class, R.layout.point_info_appwidget_logged_out_layout_lrg);
        int medium = shadowOf(widgets).createWidget(PointInfoAppWidgetMedium.class, R.layout.point_info_appwidget_logged_out_layout_med);
        runQueuedWork();

        // 12,795 is the 12345 fixed points plus the 450 limited points (300 + 150), shown with a
        // thousands separator.
        assertEquals("12,795", text(large, R.id.appwidget_txt_available_points_value));
        assertEquals("450", text(large, R.id.appwidget_txt_limited_points_value));
        // The earliest-expiring limited grant gives both this date and the 300 below.
        assertEquals("2027/01/31 expiry", text(large, R.id.appwidget_txt_latest_limited_point_date));
        assertEquals("300", text(large, R.id.appwidget_txt_latest_limited_point_value));
        assertEquals("12,795", text(medium, R.id.appwidget_txt_available_points_value));

        // The medium widget's barcode button opens the splash screen, flagged as launched from the
        // widget.
        shadowOf(widgets).getViewFor(medium).findViewById(R.id.appwidget_display_barcode).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("rakuten.intent.extra.LAUNCH_FROM_WIDGET", false));
    }

    @Test
    public void loggedOutTheWidgetAsksToLogIn() throws Exception {
        // No logIn here, so the job runs with no member signed in.
        int large = shadowOf(widgets).createWidget(PointInfoAppWidgetLarge.class, R.layout.point_info_appwidget_logged_in_layout_lrg);
        runQueuedWork();

        View login = shadowOf(widgets).getViewFor(large).findViewById(R.id.appwidget_btn_login);
        assertNotNull(login);
        login.performClick();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void underMaintenanceTheWidgetSaysSo() throws Exception {
        // Changes a copy, so tearDown still restores the unmodified document.
        JsonObject card = cardData.deepCopy().getAsJsonObject();
        card.addProperty("maintenance", true);
        server.setDocument("point-card", card);
        logIn();
        int large = shadowOf(widgets).createWidget(PointInfoAppWidgetLarge.class, R.layout.point_info_appwidget_logged_out_layout_lrg);
        int medium = shadowOf(widgets).createWidget(PointInfoAppWidgetMedium.class, R.layout.point_info_appwidget_logged_out_layout_med);
        runQueuedWork();

        // The expected text comes from the app's string resource, so the check holds whatever that
        // string says.
        String maintenance = app.getString(R.string.widget_maintenance_text);
        assertEquals(maintenance, text(large, R.id.appwidget_vg_error));
        assertEquals(maintenance, text(medium, R.id.appwidget_vg_error));
    }
}

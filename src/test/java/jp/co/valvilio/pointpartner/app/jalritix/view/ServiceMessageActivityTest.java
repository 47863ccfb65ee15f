/*
 * Checks the information screen against the stub server after a real sign-in. setUp starts the
 * stub server and the app process with an identifier made unique by System.nanoTime, logs in on a
 * worker thread while idling the main looper, and stores the hashed user id. The tests build the
 * activity and poll its visible text through awaitText, which walks the view tree after each idle.
 * find locates one TextView by its exact text, and status queries the push history on a worker
 * thread to read a message's read state. The screen's lists load independently, so each test waits
 * for every text it relies on.
 */
package jp.co.valvilio.pointpartner.app.jalritix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.push.core.PushClient;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import host.AppProcess;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import stubs.server.StubServer;

/**
 * The information screen as the drawer opens it for a signed-in member: surveys, service messages
 * and the push history from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceMessageActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppProcess.start("fcm-" + System.nanoTime());
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<?> login = worker.submit(() -> {
            LoginManager.instance.getApiClient().login("hanako.yamada", "sakura-2024");
            return null;
        });
        // Idles until the login future completes; get then rethrows any failure from the login
        // call.
        while (!login.isDone()) {
            idle();
        }
        login.get();
        // shutdown lets the worker thread end once its single task is done.
        worker.shutdown();
        // As the splash screen does for a signed-in member before any screen of the member.
        RatingPrefs.setHashedUsername(RuntimeEnvironment.getApplication(),
                NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId()));
    }

    @Test
    public void theScreenShowsSurveysMessagesAndPushHistory() throws Exception {
        ActivityController<ServiceMessageActivity> controller = Robolectric.buildActivity(ServiceMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceMessageActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup();
        // The three lists answer separately: each is awaited.
        awaitText(controller.get(), "Your points were added");
        awaitText(controller.get(), "Shopping habits");
        // awaitText returns the texts gathered on its last poll, so this one string is used to
        // check that the two earlier texts are still visible together with the third.
        String texts = awaitText(controller.get(), "Double points at partner shops this week");
        assertTrue(texts, texts.contains("Your points were added"));
        assertTrue(texts, texts.contains("Shopping habits"));
    }

    @Test
    public void tappingAnUnreadPushMarksItReadAndOpensItsLandingScreen() throws Exception {
        ServiceMessageActivity activity = Robolectric.buildActivity(ServiceMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceMessageActivity.class)).setup().get();
        awaitText(activity, "Your points were added");
        View row = find(activity.getWindow().getDecorView(), "Your points were added");
        // The matching TextView itself may have no click listener, so the search climbs through
        // its parents to the first view that has one, which is the tappable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }

        row.performClick();

        // The landing screen is started straight away by the click, while the read status reaches
        // the push history later, so the status is polled.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCardActivity.class.getName(), next.getComponent().getClassName());
        String status = "";
        // At most 200 rounds, each idling the looper for at least 20 ms and then querying the
        // history again, until the record req-1001 reads "read".
        for (int i = 0; i < 200 && !status.equals("read"); i++) {
            idle();
            status = status("req-1001");
        }
        assertEquals("read", status);
    }

    @Test
    public void offlineTheScreenShowsTheNetworkErrorAndItsRetryLoadsTheContent() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved before it is cleared, so the same online state can be
        // restored for the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With null active network info, the activity sees no connection when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServiceMessageActivity activity = Robolectric.buildActivity(ServiceMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceMessageActivity.class)).setup().get();
        String texts = awaitText(activity, "Cannot connect.");
        assertTrue(texts, texts.contains("Cannot connect. Check your network and try again."));

        // The network is restored before Refresh is clicked, so the reload reaches the stub
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        find(activity.getWindow().getDecorView(), "Refresh").performClick();

        // The push history and the messages answer separately: both are awaited.
        awaitText(activity, "Your points were added");
        texts = awaitText(activity, "Double points at partner shops this week");
        assertTrue(texts, texts.contains("Your points were added"));
        assertTrue(texts, texts.contains("Double points at partner shops this week"));
    }

    /** The push platform's read status of a pushed message, as the member's history lists it. */
    private static String status(String requestId) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // The history request runs on a worker thread with a token from authRequest("jid"),
            // while this thread keeps idling the main looper until the request returns.
            Future<JSONArray> history = worker.submit(() -> PushClient.getInstance().getPushedHistory(
                    LoginManager.instance.getApiClient().authRequest("jid").token));
            while (!history.isDone()) {
                idle();
            }
            JSONArray records = history.get();
            // Returns the status of the first record whose request_id matches, or null when no
            // record matches.
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getString("request_id").equals(requestId)) {
                    return records.getJSONObject(i).getString("status");
                }
            }
            return null;
        } finally {
            // The worker is shut down in finally, so it ends even when the lookup throws.
            worker.shutdown();
        }
    }

    /**
     * Depth-first search for a TextView whose whole text equals text. It returns the first match
     * in child order, or null. Unlike texts, it does not skip views that are not visible.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs up to 400 rounds; each idles for at least 20 ms and then collects every visible text,
     * joined with " | ". It stops as soon as the joined string contains wanted anywhere. The last
     * collection is returned even when wanted never appeared, so the caller's assertion message
     * shows what the screen held.
     */
    private static String awaitText(Activity activity, String wanted) throws InterruptedException {
        String texts = "";
        for (int i = 0; i < 400 && !texts.contains(wanted); i++) {
            idle();
            texts = String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        }
        return texts;
    }

    /**
     * Adds non-empty TextView texts to found, depth first. A view that is not VISIBLE is skipped
     * together with all of its children.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Runs all due main-looper work, then sleeps 20 ms so that background threads can post their
     * results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}

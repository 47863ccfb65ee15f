/*
 * Drives push registration end to end against StubServer. setUp starts the server and the app
 * process with a per-test device token, rebuilds LoginManager, and logs in on a worker thread to
 * get the member's access token. Each test then triggers registration or unregistration and polls
 * the server's device list until the device appears or disappears. awaitDevice also goes through
 * settle, so the next step starts after the SDK's queued work has finished. Every wait idles the
 * main looper so that results the login and the SDK post there are delivered.
 */
package app.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import app.auth.token.RegisterTokenCallback;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import auth.login.LoginService;
import host.AppProcess;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivityTest;
import jp.co.valvilio.pointpartner.app.ui.settings.NotificationSettingsActivity;
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;
import jp.co.valvilio.sdtd.user.ui.LogoutActivity;
import stubs.server.StubServer;
import token.auth.TokenWrapper;

/**
 * Push registration as the app runs it: PushInitContentProvider sets up the manager from the
 * manifest, the sign-in's RegisterTokenCallback registers the device with the member's token (as the
 * member's launch does), the notification settings' switch and the logout unregister it, and the
 * platform (the stub server) lists it, keeps the member's pushed messages and their read status.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    // An account of stubs/server/data/sign-in.json and the push client of the manifest.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";
    /**
     * Client credentials in form syntax, used both as the device-list query and at the start of
     * the send form.
     */
    private static final String CLIENT = "client_id=stub-pnp-client&client_secret=stub-pnp-secret";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * nanoTime makes the device id differ per test, so a device registered by an earlier test on
     * the same server is not taken for this one.
     */
    private final String fcmToken = "fcm-" + System.nanoTime();
    private Application app;
    private String accessToken;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        AppProcess.start(fcmToken);
        idle();
        // Clearing the field and building again gives each test a new LoginManager, which the next
        // line reads from that field.
        LoginManager.instance = null;
        new LoginManager.LoginManagerBuilder(app).build();
        LoginService loginService = LoginManager.instance.getApiClient();
        offMain(() -> {
            loginService.login(USER, PASSWORD);
            return null;
        });
        // The access token is the one returned for "jid", and it is sent as OAuth2 to the device
        // list and the push history.
        accessToken = offMain(() -> loginService.authRequest("jid")).token;
    }

    @After
    public void tearDown() {
        worker.shutdown();
    }

    @Test
    public void theSignInRegistersTheDeviceWithItsTokenAndItIsListed() throws Exception {
        register();

        JSONObject device = device(fcmToken);
        assertTrue("registered", device != null);
        // The tags carry the analytics rp cookie the SDK fetched.
        assertTrue(device.getJSONObject("tags").getString("_rpCookie").length() > 0);
    }

    @Test
    public void blockingNotificationsUnregistersAndAllowingThemRegistersAgain() throws Exception {
        register();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With notifications disabled, the block-state broadcast must make the device leave the
        // list; enabling them again must bring it back.
        shadowOf(notifications).setNotificationsEnabled(false);
        app.sendBroadcast(new Intent(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED));
        awaitDevice(false);

        shadowOf(notifications).setNotificationsEnabled(true);
        app.sendBroadcast(new Intent(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED));
        awaitDevice(true);
    }

    @Test
    public void aPushedMessageMarkedReadReadsAsRead() throws Exception {
        register();
        String data = new JSONObject().put("message", "Points were added").put("rid", "r-1").toString();
        // The send call posts the client, the member's name and the URL-encoded JSON payload, and
        // its request_id then keys the member's history record.
        JSONObject sent = new JSONObject(call("POST", "https://auth.example/pnp/send", null,
                CLIENT + "&username=" + USER + "&data=" + URLEncoder.encode(data, "UTF-8")));
        String requestId = sent.getString("request_id");
        assertEquals("unread", record(requestId).getString("status"));

        // setHistoryRead returns a future, and await idles until it is done and rethrows any
        // failure.
        await(PushClient.getInstance().setHistoryRead(accessToken, requestId, null, null));

        assertEquals("read", record(requestId).getString("status"));
    }

    @Test
    public void switchingPushOffInTheSettingsUnregistersTheDeviceAndOnRegistersItAgain() throws Exception {
        launch();
        // launch() leaves the device registered, and clicking the switch's parent row toggles it;
        // each toggle is awaited before the next.
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        ((View) settings.pushSwitch.getParent()).performClick();
        awaitDevice(false);

        ((View) settings.pushSwitch.getParent()).performClick();
        awaitDevice(true);
    }

    @Test
    public void loggingOutUnregistersTheDevice() throws Exception {
        launch();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        // The intent started by the logout click builds the LogoutActivity, whose confirmation
        // dialog is then accepted.
        Robolectric.buildActivity(LogoutActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout finishes asynchronously, so the test waits for the logged-out state before
        // sending.
        SplashScreenActivityTest.waitFor(() -> !LoginManager.instance.isLoggedIn());

        // The member's token is revoked; a push the platform's sender sends to the member skips this device.
        String data = new JSONObject().put("message", "Points were added").toString();
        JSONObject sent = new JSONObject(call("POST", "https://auth.example/pnp/send", null,
                CLIENT + "&username=" + USER + "&data=" + URLEncoder.encode(data, "UTF-8")));
        // The token is searched, quoted, in the text of the send response's devices value, so a
        // token that is a prefix of another does not match.
        assertFalse(String.valueOf(sent.opt("devices")).contains("\"" + fcmToken + "\""));
    }

    /** The member's launch from the launcher to the card screen (login and consent done before). */
    private void launch() throws Exception {
        // The stored username hash, the permission flag and the first-launch flag let the splash
        // go straight to the card screen, as the next assertion checks.
        RatingPrefs.setHashedUsername(app, NetworkUtils.hashUsername(USER));
        RatingPrefs.setAskPermissions(app, false);
        RatingPrefs.setFirstLaunchFor(app, "3.3.0", false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertEquals(MyCardActivity.class.getName(), SplashScreenActivityTest.nextScreen(splash).getComponent().getClassName());
        awaitDevice(true);
    }

    /** The sign-in's callback, as LoginManager hands it the member's token. */
    private void register() throws Exception {
        // Calls the sign-in callback by hand with the access token and the largest long, then
        // waits for the device to be listed.
        new RegisterTokenCallback().onAuthSuccess(new TokenWrapper<>(accessToken, Long.MAX_VALUE, null));
        awaitDevice(true);
    }

    private JSONObject record(String requestId) throws Exception {
        // History is fetched on the worker and the first record with the request id is returned; a
        // missing record fails the test.
        JSONArray records = offMain(() -> PushClient.getInstance().getPushedHistory(accessToken));
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("request_id").equals(requestId)) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("no record " + requestId);
    }

    private void awaitDevice(boolean registered) throws Exception {
        // Sets a 10 second deadline, and the failure message carries the current list and the
        // wanted id.
        long end = System.currentTimeMillis() + 10_000;
        while ((device(fcmToken) != null) != registered) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError((registered ? "device not registered: " : "device still registered: ") + call("GET", "https://auth.example/pnp/device/list?" + CLIENT, accessToken, null) + " want " + fcmToken);
            }
            idle();
            Thread.sleep(50);
        }
        // The platform lists the change before the SDK has recorded it on the device (on the main
        // thread, after its queue moves on): a setting changed in between would meet the old state.
        settle();
    }

    /** Waits until the push SDK's queued calls are done and their results delivered. */
    private void settle() throws Exception {
        Callable<Object> nothing = () -> null;
        // A no-op task goes through the SDK's AppHelper with a main-looper handler, and await
        // idles until its FutureTask completes.
        await(AppHelper.INSTANCE.submitTask(nothing, null, null, new FutureTask<>(nothing), new Handler(Looper.getMainLooper())));
    }

    /** The platform's device list for the member. */
    private JSONObject device(String deviceId) throws Exception {
        // The list is read with the access token, and a device matches only by its exact
        // device_id.
        JSONArray devices = new JSONObject(call("GET", "https://auth.example/pnp/device/list?" + CLIENT, accessToken, null))
                .getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("device_id").equals(deviceId)) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }

    /** An HTTPS call to the stub server (OAuth2 token and form optional); the answer's body. */
    public static String call(String method, String url, String token, String form) throws Exception {
        // The cast holds only for https URLs, which every caller passes.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "OAuth2 " + token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status of 400 or above reads the error stream, so a refused call returns its body
        // instead of throwing.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private <T> void await(Future<T> future) throws Exception {
        while (!future.isDone()) {
            idle();
            Thread.sleep(10);
        }
        // get() rethrows a failed future, and the last idle delivers what completion posted to the
        // main thread.
        future.get();
        idle();
    }

    /** Runs the call on the worker while the main looper delivers, as the SDKs expect. */
    private <T> T offMain(Callable<T> call) throws Exception {
        Future<T> result = worker.submit(call);
        while (!result.isDone()) {
            idle();
            Thread.sleep(5);
        }
        try {
            return result.get();
        } catch (ExecutionException e) {
            // Unwraps the worker's failure so the caller sees the call's own exception.
            throw (Exception) e.getCause();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

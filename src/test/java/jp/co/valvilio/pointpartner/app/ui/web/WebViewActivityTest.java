/*
 * Drives WebViewActivity under Robolectric for a logged-in member, opened with the intent the
 * point-history tab uses. logIn() is shared with the other screen tests: it starts the stub
 * server, logs in off the main thread while pumping the main looper, and stores the hashed user.
 * Each test builds the activity from historyIntent() and inspects the WebView through its shadow.
 * The checks cover the last loaded URL, the evaluated scripts and their callbacks, and the
 * clients' link and file-chooser decisions. They also cover the "Android" bridge, whose
 * messageToNative calls stand in for the page.
 */
package jp.co.valvilio.pointpartner.app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import app.nav.NavigationTab;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.feedback.FeedbackDialogActivity;
import stubs.server.StubServer;

/**
 * The in-app browser as the bottom navigation opens it (BaseActivity.openScreen), for a logged-in
 * member. Pages are not fetched: the WebView records what it is told to load, and the page side of
 * the bridge is played by calling the "Android" object as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The account the stub server accepts; aLoginPageIsPostedWithTheStoredAccount expects both
     * values back in the posted script, so they must match the server's sign-in data.
     */
    static final String USER = "hanako.yamada";
    static final String PASSWORD = "sakura-2024";
    /**
     * The history page's address with its tracking parameter; the WebView must load it unchanged.
     */
    static final String HISTORY = "https://account.example/history/?scid=pp_and_history_tab";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The member logs in, and the start-up flow keeps the hashed user (routeStartup). */
    public static void logIn(Context context) throws Exception {
        StubServer.start();
        // runAsync runs the blocking login call on the common pool, off the main thread, while
        // this thread keeps the main looper moving.
        CompletableFuture<Void> login = CompletableFuture.runAsync(() -> {
            try {
                LoginManager.instance.getApiClient().login(USER, PASSWORD);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        while (!login.isDone()) {
            // The login's answer is handled on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Rethrows a failed login wrapped in an ExecutionException, so setUp fails instead of the
        // tests running logged out.
        login.get();
        // Stored only after the login succeeded; the hash is of the same name that was passed to
        // login.
        RatingPrefs.setHashedUsername(context, NetworkUtils.hashUsername(USER));
    }

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    /** The intent openScreen(POINT_HISTORY) starts. */
    private Intent historyIntent() {
        // Mirrors openScreen(POINT_HISTORY): the page as data, the tab's title string, the tab as
        // the screen extra, and no transition animation.
        return new Intent(app, WebViewActivity.class)
                .setData(Uri.parse(HISTORY))
                .putExtra(WebViewActivity.EXTRA_TITLE, app.getString(R.string.point_history))
                .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.POINT_HISTORY)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    private static ShadowWebView webView(WebViewActivity activity) {
        // The shadow records loads, reloads, evaluated scripts and the attached clients instead of
        // fetching anything.
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void theHistoryTabOpensItsPageUnderItsTitle() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();

        // The title shown comes from EXTRA_TITLE, so it equals the point_history string the intent
        // carried.
        assertEquals(HISTORY, webView(activity).getLastLoadedUrl());
        assertEquals(app.getString(R.string.point_history),
                ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
    }
    @Test
    public void theBridgeOpensTheBrowserAndClosesOnlyOnceThePageIsReady() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();
        // The same object the activity registered on the WebView under "Android"; calling it here
        // is what the page's script would do.
        WebAppInterface bridge = (WebAppInterface) webView(activity).getJavascriptInterface("Android");

        // Sent before the ready event, the close request is ignored and the activity keeps
        // running.
        bridge.messageToNative("{\"eventName\":\"r_close_action\"}");
        assertFalse(activity.isFinishing());

        // Marks the page ready; only after this do the external-browser and close events take
        // effect.
        bridge.messageToNative("{\"eventName\":\"r_ccb_initialised\",\"parameters\":{\"status\":\"true\"}}");
        bridge.messageToNative("{\"eventName\":\"r_open_external_browser_action\",\"parameters\":{\"url\":\"https://faq.example/\"}}");
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://faq.example/", external.getDataString());

        bridge.messageToNative("{\"eventName\":\"r_close_action\"}");
        // The same close event now finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheErrorViewShowsAndItsRetryReloadsOnceBackOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity shows the shared error layout in the fragment holder
        // instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();
        View error = activity.findViewById(R.id.fragment_holder).findViewById(R.id.layout_common_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Back online as a connected Wi-Fi network, so the retry button's connectivity check
        // passes.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        error.findViewById(R.id.btn_base_refresh).performClick();
        assertEquals(View.GONE, error.getVisibility());
        // The retry hides the error view and reloads the WebView exactly once.
        assertEquals(1, webView(activity).getReloadInvocations());
    }

    @Test
    public void leavingTheHistoryOnTheThirdDayOfUseAsksForARating() {
        // Rank 1 plus two stored access days, two days ago and yesterday joined by ';', set up the
        // rating conditions; today's visit makes the third day.
        RatingPrefs.setRankInt(app, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        String twoDaysAgo = NetworkUtils.formatDate(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        RatingPrefs.setBarcodeAccessDates(app, twoDaysAgo + ";" + NetworkUtils.formatDate(calendar.getTime()));

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();
        // Finishing the history screen triggers the rating check, which starts the feedback popup
        // marked as auto-triggered.
        activity.finish();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackDialogActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(popup.getBooleanExtra("extra.AUTO_TRIGGERED", false));
    }
    @Test
    public void aLoginPageIsPostedWithTheStoredAccount() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();
        ShadowWebView web = webView(activity);
        String login = "https://auth-b.example/rms/nid/login";
        // true means the login address is not loaded directly; the activity posts it with the
        // stored credentials instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.web_view), login));

        // The stored password is read off the main thread, then JSPOST.js goes into the page.
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to ten seconds; if no script arrives, the assertion below fails on null.
        while (web.getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(web.getLastEvaluatedJavascript().contains("function post(path, params)"));
        // Each callback advances the chain: after JSPOST.js comes the post(...) call with the user
        // and password as quoted strings, and after that call the login address itself is loaded.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals("post(\"" + login + "\", {u:\"" + USER + "\",p:\"" + PASSWORD + "\"});", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals(login, web.getLastLoadedUrl());
    }

    @Test
    public void anInitialisedMessageWithoutParametersLeavesThePageNotReady() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();
        WebAppInterface bridge = (WebAppInterface) webView(activity).getJavascriptInterface("Android");

        // r_ccb_initialised without a parameters object does not mark the page ready, so the close
        // that follows is still ignored.
        bridge.messageToNative("{\"eventName\":\"r_ccb_initialised\"}");
        bridge.messageToNative("{\"eventName\":\"r_close_action\"}");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndAnAppPageStays() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();
        WebView page = activity.findViewById(R.id.web_view);

        // A link to another site goes to the outside browser as ACTION_VIEW and is not loaded in
        // the WebView.
        assertTrue(webView(activity).getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.test/sale"));
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://shop.test/sale", external.getDataString());

        // A link on the app's own site returns false, so the WebView loads it and no activity is
        // started.
        assertFalse(webView(activity).getWebViewClient().shouldOverrideUrlLoading(page, "https://account.example/card/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePagesCameraPhotoGoesToTheCameraAppThroughTheAppsProvider() throws Exception {
        // Robolectric keeps statics across tests: the provider's cached folders are an earlier test's.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets the test reach the private static cache; clearing it makes the
        // provider read its paths afresh for this test's application.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // CAMERA is granted and a camera activity is registered for ACTION_IMAGE_CAPTURE, so the
        // chooser can offer a capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, historyIntent()).setup().get();

        // true means the chrome client took the request and started a chooser for a result; the
        // no-op callback receives nothing here.
        assertTrue(webView(activity).getWebChromeClient().onShowFileChooser(activity.findViewById(R.id.web_view), files -> { }, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture intent is the first of the chooser's initial intents; its EXTRA_OUTPUT is a
        // content URI under the app's package name plus ".fileprovider", so the camera writes into
        // the app's own file.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", photo.getAuthority());
    }
}

/*
 * Exercises MyCardActivity for a logged-in member against the stub server. setUp logs in on a
 * worker thread and sets the credentials, hashed username and splash flag that start-up would set.
 * Helpers then shape the account state (returningMember, member, nonLoginBarcode, setDevice) or
 * the server documents before start() builds the screen. Server answers arrive asynchronously, so
 * tests poll with waitFor, which keeps the main looper delivering, and read the results from
 * views, fragments, dialogs and RatingPrefs. tearDown writes back the sign-in and point-card
 * documents read in setUp, which undoes the edited copies that tests install.
 */
package jp.co.valvilio.pointpartner.app.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.auth.token.AppContentStorage;
import app.barcode.BarcodeManager;
import app.deeplink.content.RemoteContentLoader;
import app.promo.PromoSdk;
import app.velritia.CallbackErrorListener;
import app.velritia.CallbackSuccessListener;
import app.velritia.VelriTiaRequest;
import app.rating.NetworkUtils;
import app.rating.RatingDefaults;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import app.points.mobile.main.ui.nlb.NlbUtils;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import jp.co.valvilio.pointpartner.app.nlb.data.NLBWebService;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBLinkageRequest;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBRequest;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBResponse;
import jp.co.valvilio.pointpartner.lib.constants.ApiConstants;
import stubs.server.StubServer;

/**
 * The card screen as start-up opens it for a logged-in member, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    // An account of stubs/server/data/sign-in.json.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    private StubServer server;
    /**
     * The documents as setUp reads them; tests install edited copies, and tearDown puts these
     * originals back.
     */
    private JsonElement signInData;
    private JsonElement cardData;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        signInData = server.document("sign-in");
        cardData = server.document("point-card");
        // The login call blocks, so it runs on a worker while waitFor keeps the main looper
        // turning; get() then rethrows any failure of the login as an ExecutionException.
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(login::isDone);
        login.get();
        // What start-up (SplashScreenActivity) sets before it opens the card screen.
        Application app = RuntimeEnvironment.getApplication();
        BarcodeManager.setAppCredentials("rpc-app", ApiConstants.getAppKey());
        // The hashed username prefixes per-member preference keys (see returningMember and the key
        // checks in later tests), so it must be stored before those helpers run.
        String hashedUsername = NetworkUtils.hashUsername(USER);
        RatingPrefs.setHashedUsername(app, hashedUsername);
        BarcodeManager.saveBarcodeId(hashedUsername);
        RatingPrefs.setFinishSplashActivity(app, true);
    }

    @After
    public void tearDown() {
        server.setDocument("sign-in", signInData);
        server.setDocument("point-card", cardData);
    }

    /** Lets the main looper deliver until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each pump, so it returns at once when the condition already
        // holds; once 20 seconds have passed it throws an AssertionError, with no final assert.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static MyCardActivity start() {
        // As SplashScreenActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class)
                .putExtra("partner_app_id", (String) null);
        // The controller is not kept; each test works only with the activity after setup.
        ActivityController<MyCardActivity> controller = Robolectric.buildActivity(MyCardActivity.class, intent);
        return controller.setup().get();
    }

    private static String barcodeNumber(MyCardActivity activity) {
        TextView number = activity.findViewById(R.id.barcode_number);
        // Returns "" when the barcode view is absent and removes the spaces in the number, so the
        // 16-digit checks below compare a plain digit string without a null check.
        return number == null ? "" : number.getText().toString().replace(" ", "");
    }

    @Test
    public void firstRunWalksThroughTheTutorialAndThemeChoiceToTheOneTimeBarcodeAndPoints() throws Exception {
        MyCardActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        // Until the tutorial is through, the card shows the placeholder number under the overlay.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("zero_barcode"));
        // 1234567812345678 is the placeholder; later waits use it to tell the member's own barcode
        // apart.
        assertEquals("1234567812345678", barcodeNumber(activity));
        // Taps the four tutorial steps in this order and idles after each one, so every step's
        // click has been handled before the next step is tapped.
        for (int step : new int[] {R.id.modal_barcode, R.id.modal_usable_points, R.id.modal_limited_points, R.id.modal_hamburger_menu}) {
            activity.findViewById(step).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.findViewById(R.id.modal_hamburger_menu));

        // The theme choice comes next; either answer sets up the member's own barcode.
        AlertDialog themeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines the theme, which the isThemeEnabled check below confirms.
        themeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for a 16-digit number that differs from the placeholder; this is how each test
        // here knows that the member's own barcode has replaced it.
        waitFor(() -> barcodeNumber(activity).matches("\\d{16}") && !barcodeNumber(activity).equals("1234567812345678"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("barcode"));
        assertFalse(RatingPrefs.isThemeEnabled(activity));

        // Waits on the total because the points arrive after the barcode; once the total reads
        // 13,295, the normal and limited fields are checked without waiting.
        waitFor(() -> "13,295".equals(((TextView) activity.findViewById(R.id.tv_total_usable)).getText().toString()));
        assertEquals("12,345", ((TextView) activity.findViewById(R.id.tv_normal_point)).getText().toString());
        assertEquals("450", ((TextView) activity.findViewById(R.id.tv_limited_point)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_medal).getVisibility());
        // The points block shows under the barcode.
        shadowOf(Looper.getMainLooper()).idle();
        // Heights above zero show that the views were laid out, not only filled, after the final
        // idle.
        assertTrue(activity.findViewById(R.id.barcode_image).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.tv_total_usable).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.iv_medal).getHeight() > 0);
    }

    /** A member who has been through the tutorial and the theme choice before. */
    private static void returningMember() {
        Application app = RuntimeEnvironment.getApplication();
        // The key is the stored hashed username followed by overlay_shown, so a hashed username
        // must already be set; commit writes synchronously, before the screen reads the value.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putBoolean(RatingPrefs.getHashedUsername(app) + "overlay_shown", false).commit();
        RatingPrefs.setMycardTutorialVersion(app, 1);
        RatingPrefs.setThemeEnabled(app, false);
    }

    /** A barcode this device got while logged out, stored as NLBTncActivity stores it. */
    private static String nonLoginBarcode() throws Exception {
        // Builds the request that the terms screen would send after reCAPTCHA, with this device's
        // id and a passed challenge.
        NLBRequest request = new NLBRequest();
        request.setDeviceId(NlbUtils.getDeviceId());
        request.setChallengeCode("recaptcha-passed");
        request.setRecaptchaVersion(2);
        // The Retrofit call blocks in blockingGet, so it runs on a worker while waitFor pumps the
        // main looper.
        Future<NLBResponse> call = Executors.newSingleThreadExecutor().submit(() -> RetrofitServiceGenerator
                .createService(RetrofitServiceGenerator.ClientType.APIC, NLBWebService.class)
                .sendNonLoginBarcodeRequest(request).blockingGet());
        waitFor(call::isDone);
        NLBResponse response = call.get();
        // Stores the number and token under the keys that the linkage on the card screen uses, as
        // the next two tests show.
        NlbUtils.preferences.putString("barcode_number", response.getBarcodeNumber());
        NlbUtils.preferences.putString("token", response.getToken());
        return response.getBarcodeNumber();
    }

    @Test
    public void returningMemberGetsTheBarcodeAndTheCouponBadge() throws Exception {
        returningMember();
        MyCardActivity activity = start();
        waitFor(() -> barcodeNumber(activity).matches("\\d{16}") && !barcodeNumber(activity).equals("1234567812345678"));

        // The personalize count: this member has unbrowsed coupons and no new campaigns.
        waitFor(() -> activity.findViewById(R.id.bottom_navigation_badge_04).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation_badge_05).getVisibility());
    }

    @Test
    public void storedNonLoginBarcodeIsLinkedToTheMember() throws Exception {
        returningMember();
        // Stores a fresh non-login barcode before the screen starts, so the start finds a barcode
        // to link.
        nonLoginBarcode();
        MyCardActivity activity = start();

        // The linkage sets linkage_success, so waiting for that flag marks the moment the linkage
        // has been answered; the idle then lets the success dialog appear.
        waitFor(() -> RatingPrefs.sPrefs.getBoolean("linkage_success", false));
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful linkage, the stored non-login barcode is gone.
        assertNull(NlbUtils.getLoginRepository().getBarcode());
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nlb_linkage_success_title),
                ((TextView) success.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Closing the success dialog shows the member's barcode and clears linkage_success again.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> barcodeNumber(activity).matches("\\d{16}") && !barcodeNumber(activity).equals("1234567812345678"));
        assertFalse(RatingPrefs.sPrefs.getBoolean("linkage_success", false));
    }

    @Test
    public void barcodeLinkedToAnotherMemberShowsTheLinkageError() throws Exception {
        returningMember();
        nonLoginBarcode();
        // Another member on this device links it first.
        Future<?> other = Executors.newSingleThreadExecutor().submit(() -> {
            // On the worker: log in as another account, link this device's stored token for it,
            // then log back in as the test's member, so the card screen meets a barcode already
            // linked elsewhere.
            LoginManager.instance.getApiClient().login("taro.suzuki", "momiji-2024");
            NLBLinkageRequest linkage = new NLBLinkageRequest();
            linkage.setDeviceId(NlbUtils.getDeviceId());
            linkage.setToken(NlbUtils.getLoginRepository().getBarcode().getToken());
            RetrofitServiceGenerator.createService(RetrofitServiceGenerator.ClientType.APIC, NLBWebService.class)
                    .sendNonLoginBarcodeLinkageRequest(linkage).blockingGet();
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(other::isDone);
        other.get();

        MyCardActivity activity = start();
        // Waits for an AlertDialog that is showing, then expects the error113 title and the
        // no_barcode fragment in place of a barcode.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nlb_linkage_error113_title),
                ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("no_barcode"));
    }

    @Test
    public void hiddenPointsStayMaskedUntilShown() throws Exception {
        returningMember();
        // With points set to hidden, the total and normal fields show the mask until view_showhide
        // is tapped.
        RatingPrefs.setPointDisplayed(RuntimeEnvironment.getApplication(), false);
        MyCardActivity activity = start();
        TextView total = activity.findViewById(R.id.tv_total_usable);
        waitFor(() -> "****".equals(total.getText().toString()));
        assertEquals("****", ((TextView) activity.findViewById(R.id.tv_normal_point)).getText().toString());

        activity.findViewById(R.id.view_showhide).performClick();
        // The tap shows the value right away, so no wait is needed here, and it stores the choice
        // in RatingPrefs.
        assertEquals("13,295", total.getText().toString());
        assertTrue(RatingPrefs.isPointDisplayed(activity));
    }

    /** Logs in as another account of stubs/server/data/sign-in.json, as start-up would for it. */
    private static void member(String user, String password) throws Exception {
        // Logs in on a worker as setUp does but keeps the app credentials from setUp; storing this
        // account's hashed username makes the per-member keys of returningMember and the later
        // checks belong to this account.
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(user, password);
            return null;
        });
        waitFor(login::isDone);
        login.get();
        String hashedUsername = NetworkUtils.hashUsername(user);
        RatingPrefs.setHashedUsername(RuntimeEnvironment.getApplication(), hashedUsername);
        BarcodeManager.saveBarcodeId(hashedUsername);
    }

    @Test
    public void beginnerLimitAlertShowsOnceThenTheWarningRowStays() throws Exception {
        // This member is at beginner-limit level L1.
        member("jiro.sato", "kaede-2024");
        // returningMember runs after member, so its overlay key is written under this member's
        // hashed username.
        returningMember();
        // The app content as start-up (SplashScreenActivity) fetches it.
        AppContentStorage.loaded = false;
        RemoteContentLoader.ContentCallback callback =
                new RemoteContentLoader().new ContentCallback(new AppContentStorage(RuntimeEnvironment.getApplication()));
        // The same callback serves as both the success and the error listener of the content
        // request, which goes onto the SDK's request queue.
        PromoSdk.INSTANCE.getRequestQueue().add(new VelriTiaRequest(0,
                "https://points.example/sp/inc/output/app/rpc_app_content_json_file.json",
                new CallbackSuccessListener(callback), new CallbackErrorListener(callback)));
        waitFor(() -> AppContentStorage.loaded);

        MyCardActivity activity = start();
        waitFor(() -> "使えるポイントに一部制限があります".equals(
                ((TextView) activity.findViewById(R.id.txt_warning)).getText().toString()));
        // Once the warning row has its text, the latest dialog is taken as the one-time alert.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ポイントのご利用制限", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The one-time alert is stored under the key it is read with.
        assertTrue(RatingPrefs.sPrefs.getBoolean(RatingPrefs.getHashedUsername(activity) + "beginner_limit_primary_alert", false));
    }

    @Test
    public void pointsNotUsableDialogCanBeSilenced() throws Exception {
        // This member's points are not usable.
        member("taro.suzuki", "momiji-2024");
        returningMember();
        MyCardActivity activity = start();
        // Waits until the latest dialog is the one that holds the don't-show checkbox.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_points_not_usable_dont_show) != null);
        CheckBox dontShow = ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_points_not_usable_dont_show);
        dontShow.performClick();
        // The read defaults to true, so assertFalse passes only if the tap wrote false under this
        // member's key, including its leading dot.
        assertFalse(RatingPrefs.sPrefs.getBoolean(
                RatingPrefs.getHashedUsername(activity) + ".can_not_show_points_do_not_show_again", true));
    }

    @Test
    public void limitedPointsOpenTheirDetailSheet() throws Exception {
        returningMember();
        MyCardActivity activity = start();
        waitFor(() -> "450".equals(((TextView) activity.findViewById(R.id.tv_limited_point)).getText().toString()));

        // The tap adds the detail sheet, and the idle commits it so it appears among the
        // fragments.
        activity.findViewById(R.id.view_limited_point).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.card.listener.CashDetailFragment sheet = null;
        // Keeps the last CashDetailFragment found among the added fragments; the sheet stays null
        // if there is none.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.card.listener.CashDetailFragment) {
                sheet = (app.card.listener.CashDetailFragment) fragment;
            }
        }
        assertNotNull(sheet);
        // A second, effectively final local, because the lambda below cannot capture sheet, which
        // the loop reassigns.
        app.card.listener.CashDetailFragment shown = sheet;
        // The member's time-limited points from the server: 300 and 150.
        waitFor(() -> "450".equals(shown.totalPointsTextView.getText().toString()));
        // Two rows, one for each time-limited entry.
        assertEquals(2, shown.adapter.getItemCount());
    }

    @Test
    public void promoSheetPageMessagesReachTheCardScreen() throws Exception {
        returningMember();
        MyCardActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        // The web view inside the bottom sheet fragment; its shadow returns the object registered
        // under the name Android.
        android.webkit.WebView webView = activity.findBottomSheetFragment().requireView().findViewById(R.id.webView);
        // The bridge the page calls as window.Android.messageToNative(json).
        jp.co.valvilio.pointpartner.app.ui.bottom_sheet.BottomSheetWebInterface bridge =
                (jp.co.valvilio.pointpartner.app.ui.bottom_sheet.BottomSheetWebInterface)
                        shadowOf(webView).getJavascriptInterface("Android");
        // Each message is a JSON object with eventName and parameters, whose values are strings.
        bridge.messageToNative("{\"eventName\":\"r_ccb_initialised\",\"parameters\":{\"status\":\"true\"}}");
        assertTrue(jp.co.valvilio.pointpartner.app.ui.bottom_sheet.BottomSheetWebInterface.getCCBInitialised());

        bridge.messageToNative("{\"eventName\":\"r_state\",\"parameters\":{\"webScrolledTop\":\"true\"}}");
        // A state message with webScrolledTop true sets dragLocked on the card screen.
        assertTrue(activity.dragLocked);

        // An app-screen action for coupons starts WebViewActivity at the coupon page.
        bridge.messageToNative("{\"eventName\":\"r_open_app_screen_action\",\"parameters\":{\"screen\":\"coupons\"}}");
        Intent coupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("https://portal.example/coupons/login/", coupons.getDataString());
    }

    /** The message of the dialog showing last, or "". */
    private static String shownDialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields "" when there is no dialog, when it is not showing, or when it has no message
        // view, so waitFor can compare strings directly.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The server's compatibility setting for this device's model. */
    private void setDevice(int compatible, String message) {
        // Builds a compatible/message entry keyed by Build.MODEL under devices in a copy of
        // point-card; tearDown restores the original.
        JsonObject device = new JsonObject();
        device.addProperty("compatible", compatible);
        device.addProperty("message", message);
        JsonObject card = server.document("point-card").deepCopy().getAsJsonObject();
        card.getAsJsonObject("devices").add(android.os.Build.MODEL, device);
        server.setDocument("point-card", card);
    }

    @Test
    public void blockedDeviceShowsTheServersMessageUntilTheModelIsOnlyWarned() throws Exception {
        // With compatible 1 and a message, the test expects the message dialog, the cover over the
        // barcode and no 16-digit number.
        setDevice(1, "This model is not supported.");
        returningMember();
        MyCardActivity activity = start();
        waitFor(() -> "This model is not supported.".equals(shownDialogMessage()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_barcode_cover).getVisibility());
        assertFalse(barcodeNumber(activity).matches("\\d{16}"));

        // The model is gray-listed now: tapping the cover checks again, warns and shows the barcode.
        setDevice(2, "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The block dialog is dismissed first; the tap on the cover then meets the entry with
        // compatible 2.
        activity.findViewById(R.id.iv_barcode_cover).performClick();
        waitFor(() -> activity.getString(R.string.barcode_dialog_device_gray_message).equals(shownDialogMessage()));
        waitFor(() -> barcodeNumber(activity).matches("\\d{16}"));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_barcode_cover).getVisibility());
    }

    @Test
    public void bannedMemberSeesTheBanThenTheMaintenanceOnRefresh() throws Exception {
        // Marks only the test member's account as banned in a copy of sign-in; the other accounts
        // keep their data.
        JsonObject signIn = signInData.deepCopy().getAsJsonObject();
        for (JsonElement account : signIn.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("username").getAsString().equals(USER)) {
                account.getAsJsonObject().getAsJsonObject("barcode").addProperty("personaNonGrata", true);
            }
        }
        server.setDocument("sign-in", signIn);
        returningMember();
        MyCardActivity activity = start();
        waitFor(() -> activity.getString(R.string.barcode_dialog_persona_non_grata).equals(shownDialogMessage()));
        // No points and no rank while banned.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_medal).getVisibility());
        // While banned, the rank stored in RatingPrefs is NONE.
        assertEquals(jp.co.valvilio.api.rae.memberinformation.model.RankType.NONE.getValue(), RatingPrefs.getRankInt(activity));

        // The ban lifted but the service under maintenance: closing the dialog and refreshing tells so.
        server.setDocument("sign-in", signInData);
        JsonObject card = cardData.deepCopy().getAsJsonObject();
        card.addProperty("maintenance", true);
        server.setDocument("point-card", card);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.findViewById(R.id.refresh_view).performClick();
        waitFor(() -> activity.getString(R.string.barcode_dialog_maintenance_message).equals(shownDialogMessage()));
    }

    @Test
    public void linkageErrorArrivingInTheBackgroundStillShowsTheErrorCard() throws Exception {
        returningMember();
        // A stored barcode whose token the server does not know: the linkage fails.
        NlbUtils.preferences.putString("barcode_number", "9876543210987654");
        NlbUtils.preferences.putString("token", "unknown-token");
        // Built by hand instead of through start(), so the lifecycle can be driven past stop and
        // state saving.
        ActivityController<MyCardActivity> controller = Robolectric.buildActivity(MyCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class).putExtra("partner_app_id", (String) null));
        try {
            // The server answers only once the screen has gone to the background.
            synchronized (server) {
                // The lifecycle steps run while this thread holds the server object's lock, so the
                // failure reaches a screen that is stopped and has already saved its state.
                controller.setup().pause().stop().saveInstanceState(new Bundle());
            }
            // Even so, the no_barcode fragment must end up added.
            waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("no_barcode") != null);
        } finally {
            RatingDefaults.defaultEnabled = false;
        }
    }
}

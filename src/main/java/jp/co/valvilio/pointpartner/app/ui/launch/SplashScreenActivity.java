/*
 * Runs the launch gate for the app. onCreate reads one flags document from Firestore, with
 * persistence off, and gives the result to listener objects that hold this activity and the saved
 * state. initializeApp resets error flags, starts config and content fetches, records a launch
 * analytics event and routes by login state. Routing moves through the permissions, tutorial,
 * verification and login screens with startActivityForResult; onActivityResult maps each request
 * code back onto routeStartup, startLoginFlow or showLogin. Shared state lives in the static
 * RatingPrefs.sPrefs, which is reassigned before several reads, and in public fields such as
 * pendingRequest and targetVersion.
 */
package jp.co.valvilio.pointpartner.app.ui.launch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.barcode.BarcodeManager;
import app.barcode.BarcodeState;
import app.promo.PromoSdk;
import app.keys.KeyFlags;
import app.rating.NetworkUtils;
import app.rating.RatingDefaults;
import app.rating.RatingManager;
import app.rating.RatingPrefs;
import app.push.PushIntentKt;
import app.velritia.VelriTiaRequest;
import app.velritia.CallbackErrorListener;
import app.velritia.CallbackSuccessListener;
import app.cardmanagement.constants.ZeroIds;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.points.mobile.main.ui.nlb.BarcodeViewModel;
import app.deeplink.CouponDeepLinkHandler;
import app.deeplink.ForceUpdateCheckListener;
import app.deeplink.LaunchFallbackListener;
import app.deeplink.LoginAuthCallback;
import app.deeplink.MarketRedirectListener;
import app.deeplink.content.RemoteContentLoader;
import app.auth.token.AnalyticsTracker;
import app.auth.token.AppContentStorage;
import app.auth.token.VersionUtilsKt;
import auth.login.LoginManager;
import token.auth.ErrorReporter;
import app.auth.task.AuthCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.devicecompat.model.OrientationCompat;
import jp.co.valvilio.pointpartner.app.login.NLBLoginActivity;
import jp.co.valvilio.pointpartner.app.login.NLBSsoLoginActivity;
import jp.co.valvilio.pointpartner.app.jalritix.dao.RegularPushHistoryDaoImpl;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;
import jp.co.valvilio.pointpartner.app.ui.web.CookieUtil;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.pointpartner.app.utility.ThemeConfigService;
import jp.co.valvilio.pointpartner.barcode.api.model.MailMagazineResponse;
import jp.co.valvilio.pointpartner.lib.constants.ApiConstants;
import jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;
import jp.co.valvilio.sdtd.user.ui.VerificationActivity;

/**
 * Splash Screen <br>
 * Mostly a pass-through activity that loads the main part of the app.
 */
public class SplashScreenActivity extends AppCompatActivity implements PromoSdk.Callback,
        LifecycleObserver {

    /**
     * Upper-case screen names that a path segment or screenName token must match after
     * toUpperCase, so "coupon" and "Coupon" both match "COUPON". The list comes from Arrays.asList
     * and is fixed-size, so add or remove would throw UnsupportedOperationException.
     */
    public static final List<String> SCREEN_NAMES = Arrays.asList(new String[]{"BARCODE", "COUPON", "COUPONS"});

    /**
     * Volley success listener for the mail-magazine request. It holds the activity through a
     * WeakReference so a request still in flight does not keep a finished splash alive; if the
     * activity is gone, the response is dropped.
     */
    public static class ActivityResponseListener implements Response.Listener<MailMagazineResponse> {
        public final WeakReference<SplashScreenActivity> activityRef;

        public ActivityResponseListener(final SplashScreenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(MailMagazineResponse response) {
            SplashScreenActivity activity = activityRef.get();
            if (activity != null) {
                // The register permission is turned off before routing continues, so routing
                // resumes through the same handleIntentData call that the error path uses.
                RatingPrefs.setRegisterPermission(activity, false);
                activity.handleIntentData();
            }
        }
    }

    /**
     * Error counterpart of ActivityResponseListener. A failed request still routes on, so a
     * network error never leaves the user stuck on the splash, but it does not touch the
     * register-permission setting.
     */
    public static class ActivityErrorListener implements Response.ErrorListener {
        public final WeakReference<SplashScreenActivity> activityRef;

        public ActivityErrorListener(final SplashScreenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            SplashScreenActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleIntentData();
            }
        }
    }

    /**
     * Used as the extra key on the MyCardActivity intent, and also as the query-parameter name
     * read from non-partner URIs and from the install referrer.
     */
    private static final String PARTNER_APP_ID_INTENT_KEY = "partner_app_id";
    private static final String EXTRA_LOGOUT = "logout";

    private static final String PUSH_INTENT_KEY = "Push";
    /**
     * Request code sent with the login screens in showLogin, not with PermissionsActivity, which
     * uses PERMISSIONS_ACTIVITY_REQUEST. The codes must stay distinct because onActivityResult
     * switches on them alone.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    private static final int CHECK_SSO_STATE = 3;
    private static final int SHOW_LOGIN_STATE = 4;
    private static final int PERMISSIONS_ACTIVITY_REQUEST = 6;
    private static final int TUTORIAL_ACTIVITY_REQUEST = 7;
    /**
     * Tracked when a launch URI carries no partner id. The install-referrer path falls back to
     * DEFAULT_PARTNER_APP_ID instead.
     */
    private static final String UNKNOWN_PARTNER_APP_ID = "noPartnerAppId";
    /**
     * Also passed to BarcodeManager as the app credential id in initializeApp, not only used for
     * analytics.
     */
    private static final String DEFAULT_PARTNER_APP_ID = "rpc-app";
    private static final String DEFAULT_LANDING_SCREEN_NAME = "Barcode";

    /**
     * Built lazily once and reused, so repeated onResume calls re-show the same dialog instead of
     * stacking new ones.
     */
    public AlertDialog forceUpdateDialog;
    /**
     * Holds only the mail-magazine request from startLoginFlow. It is not cleared after cancel, so
     * later cancel calls repeat on the same request.
     */
    public Request<?> pendingRequest;
    /**
     * Set when the login screen returns RESULT_OK; after that, routeStartup and the tutorial
     * result skip verification and go straight to startLoginFlow.
     */
    public boolean returnedFromSso;
    // Tracking app id attached to analytics
    public String partnerAppId;
    /**
     * Null until parseForceUpdateInfo runs, and set to "" when the remote value fails the version
     * pattern; onResume passes it as is to the version check.
     */
    public String targetVersion;
    /**
     * Its runtime class, HashMap, is the Gson target type in parseForceUpdateInfo, which replaces
     * the whole map and can leave it null.
     */
    public Map<String, String> forceUpdateInfo = new HashMap<>();
    public final String appVersion;

    /**
     * Both branches give the same literal. On staging, the regex scans "5.12.0" and keeps the last
     * match, which here is the whole string. The final segment in the pattern matches a single
     * digit, so a literal such as "5.12.10" would yield "5.12.1".
     */
    public SplashScreenActivity() {
        String version = "";
        if (KeyFlags.isStaging) {
            Pattern p = Pattern.compile("([0-9]+[.][0-9]+[.][0-9])");
            Matcher m = p.matcher("5.12.0");
            while (m.find()) {
                version = m.group();
            }
        } else {
            version = "5.12.0";
        }
        appVersion = version;
    }

    /**
     * Decides whether routing has to wait for a network request. The flag key is the hashed
     * username plus ".register_permission". When the flag is set, the request goes on the PromoSdk
     * queue and routing resumes in a listener. Otherwise a user not marked deleted routes at once,
     * and a deleted user must authenticate again before the app resets and relaunches. If that
     * authentication fails, nothing happens and the splash stays up.
     */
    public final void startLoginFlow() {
        // Reassigned here so the read below does not depend on an earlier caller having set the
        // static preferences.
        RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        final boolean pushSetupForAccount =
                RatingPrefs.sPrefs
                        .getBoolean(RatingPrefs.getHashedUsername(this) +
                                ".register_permission", false);
        if (pushSetupForAccount) {
            pendingRequest = BarcodeManager.INSTANCE.buildMailMagazineRequest(
                    new ActivityResponseListener(this),
                    new ActivityErrorListener(this));
            PromoSdk.INSTANCE.addRequest(pendingRequest);
        } else {
            // The deleted-account flag is keyed by the same hash of the logged-in user id that
            // routeStartup stores as the hashed username.
            String userId = NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId());
            if (!RatingPrefs.isAccDeleted(getApplicationContext(), userId)) {
                handleIntentData();
            } else {
                ErrorReporter.requestAuth(new AuthCallback() {
                    @Override
                    public void onAuthSuccess(Object response) {
                        // On re-auth the session, barcode cache, rating defaults and cookies are
                        // reset before a fresh splash starts, so no data from the deleted account
                        // carries over.
                        NlbUtils.logout(getApplicationContext());
                        BarcodeManager.INSTANCE.getBarcodeState().clearCache();
                        ZeroIds.ZERO_ID.longValue();
                        RatingDefaults.defaultMinFrequency = 0;
                        RatingDefaults.defaultDuration = 0;
                        CookieUtil.getInstance().clearCookies();
                        Intent i = new Intent(getApplicationContext(), SplashScreenActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                        // FLAG_ACTIVITY_NEW_TASK, and starting from the application context needs
                        // NEW_TASK anyway. The logout extra marks this relaunch.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra(EXTRA_LOGOUT, true);
                        startActivity(i);
                    }

                    @Override
                    public void onAuthError(Exception e) {

                    }
                });
            }
        }
    }

    /**
     * Converts the Firestore field to a string map by a Gson round trip: toJson on the raw value,
     * then fromJson into HashMap. If the field is absent, toJson(null) gives "null", fromJson
     * returns null, and forceUpdateInfo becomes null with targetVersion left as it was.
     */
    public final void parseForceUpdateInfo(DocumentSnapshot remoteConfig) {
        Gson gson = new Gson();
        forceUpdateInfo = gson.fromJson(gson.toJson(remoteConfig.getData().get("ForceUpdateInfoAndroid")), forceUpdateInfo.getClass());
        if (forceUpdateInfo != null) {
            targetVersion = forceUpdateInfo.get("targetVersion");

            if(targetVersion != null &&
                    !targetVersion.matches("[0-9]{1,2}.[0-9]{1,2}.[0-9]{1,2}+")) {
                targetVersion = "";
            }
        }
    }

    /**
     * Splits the URI path on "/" and returns the first segment listed in SCREEN_NAMES, with its
     * first letter upper-cased and the rest lower-cased. For example, "/rpc-app/COUPONS/list"
     * gives "Coupons"; it returns null when no segment matches.
     */
    public final String extractScreenName(Uri data){
        String url = data.getPath();
        String screenName = null;
        StringTokenizer st = new StringTokenizer(url, "/");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if(SCREEN_NAMES.contains(token.toUpperCase())) {
                screenName = token;
                break;
            }
        }
        if (null != screenName && screenName.length() > 0) {
            screenName = String.valueOf(screenName.substring(0, 1).toUpperCase())
                    + screenName.substring(1).toLowerCase();
        }
        return screenName;
    }

    /**
     * Records per-user state, then starts the first screen that is still needed: permissions, the
     * tutorial for the fixed first-launch key, verification, or the login flow. The first three
     * resume in onActivityResult under their request codes. The hashed username must be stored
     * first because later preference keys are built from it.
     */
    public final void routeStartup() {
        RatingPrefs.setHashedUsername(this,
                NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId()));
        // The point-display setting read at launch is copied into the displayed flag for this
        // session.
        RatingPrefs.setPointDisplayed(this, RatingPrefs.isPointDisplayOnLaunch(this));
        BarcodeManager.INSTANCE.saveBarcodeId(RatingPrefs.getHashedUsername(this));

        // Initialize cookies
        CookieUtil.getInstance().initCookieSettings();
        if (RatingPrefs.isAskPermissions(this)) {
            Intent permissionsIntent = new Intent(this, PermissionsActivity.class);
            startActivityForResult(permissionsIntent, PERMISSIONS_ACTIVITY_REQUEST);
        } else if (RatingPrefs.isFirstLaunchFor(this, "3.3.0")) {
            Intent tutorialIntent = new Intent(this, TutorialActivity.class);
            startActivityForResult(tutorialIntent, TUTORIAL_ACTIVITY_REQUEST);
        } else {
            int verification = RatingPrefs.getVerificationType(this);
            // Verification type 0 means none; type 2 asks for a fingerprint, and any other nonzero
            // type opens verification without one.
            if (verification != 0 && !returnedFromSso) {
                startVerification(verification == 2);
            } else {
                startLoginFlow();
            }
        }
    }

    /**
     * Every web-view intent built here carries the same limit-access extra, and these intents are
     * nested as extras inside the login screens' intents.
     */
    public final Intent createHelpIntent() {
        String helpUrl = "https://points.example/link/help/?scid=wi_rpc_app_help";
        return new Intent(this, WebViewActivity.class)
                .setData(Uri.parse(helpUrl))
                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);
    }

    /**
     * Intent for the password login screen.
     *
     * @return An intent that opens up the password login screen
     */
    public Intent createPasswordLoginIntent() {
        // Privacy Policy
        ErrorReporter.createWebIntent(getText(R.string.user__privacy_policy_default_url));
        // Help
        ErrorReporter.createWebIntent(getText(R.string.user__help_default_url));
        // Password Reset
        ErrorReporter.createWebIntent(getText(R.string.user__forgot_password_default_url));
        // Registration Link
        Intent registrationIntent = createRegistrationIntent();
        // Privacy Policy
        Intent ppIntent = createPrivacyPolicyIntent();
        // Help Intent
        Intent helpIntent = createHelpIntent();
        // Forgot Password
        Intent passwordResetIntent = new Intent(this, WebViewActivity.class)
                .setData(Uri.parse("https://member.example/rms/nid/upkfwd"))
                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);
        // Create the intent for the login screen
        Intent intent = new Intent(this, PasswordLoginActivity.class);
        // All the local intents are created with new, so each extra is set. The keys match the
        // ones startVerification uses for VerificationActivity.
        if (passwordResetIntent != null) {
            intent.putExtra("passwordResetIntent", passwordResetIntent);
        }
        if (registrationIntent != null) {
            intent.putExtra("registrationIntent",
                    registrationIntent);
        } else {
            intent.putExtra(
                    "registrationIntent",
                    ErrorReporter.createWebIntent(getText(R.string.user__register_default_url)));
        }
        if (ppIntent != null) {
            intent.putExtra("ppIntent", ppIntent);
        }
        if (helpIntent != null) {
            intent.putExtra("helpIntent", helpIntent);
        }
        return intent;
    }

    /**
     * Created again on each call, so showLogin passes separate instances to the outer and nested
     * builders.
     */
    public final Intent createPrivacyPolicyIntent() {
        return new Intent(this, WebViewActivity.class)
                .setData(Uri.parse("https://privacy.example/app/"))
                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);
    }

    public Intent createRegistrationIntent() {
        return new Intent(this, WebViewActivity.class)
                .setData(Uri.parse("https://register.example/rms/nid/registfwd?service_id=YOUR_SERVICE_ID"))
                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);
    }

    /**
     * Login is skipped for a universal-link launch on the partner authority that carries
     * custom_url, because initializeApp opens that URL directly. Otherwise a logged-out user, or
     * one with a linkage error, is sent to login. It reads RatingPrefs.sPrefs without assigning
     * it, so something must have assigned it first.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public void checkLoginRequired() {
        final Intent intent = getIntent();
        Uri data = intent.getData();

        if ((RatingPrefs.isLaunchFromUniversalLink(getApplicationContext())) && data != null && TextUtils.equals("partnerapp.example", data.getAuthority()) && data.getQueryParameter("custom_url") != null){
            //Don't check for login for universal links
        }
        else if (!LoginManager.instance.isLoggedIn() || RatingPrefs.sPrefs.getBoolean("isLinkageError", false)) {
            // On first launch nothing is shown here, because initializeApp has already started the
            // tutorial under SHOW_LOGIN_STATE, and that leads into showLogin.
            if (!RatingPrefs.isFirstLaunchFor(this, "3.3.0")) {
                showLogin();
            }
        }
    }

    /**
     * Last routing step. It refreshes push settings, clears stale barcode cache, then reads the
     * launch URI. The partner authority and other hosts each pick a screen name and open either
     * MyCardActivity or CouponDeepLinkHandler; a URI with no host opens MyCardActivity. Every
     * branch except the custom_url return ends in finish.
     */
    public final void handleIntentData() {
        if (RatingPrefs.isPushEnabled(this)) {
            NlbUtils.refreshPushSettings();
        }

        // Clear out the cache if account changed or if the app version changed.
        BarcodeState state = BarcodeManager.INSTANCE.getBarcodeState();
        // A changed username clears the cache only while online, so an offline launch keeps the
        // cached barcode.
        if (state.usernameChanged && NetworkUtils.isNetworkAvailable(this)) {
            state.clearCache();
        }
        Context applicationContext = getApplicationContext();
        RatingPrefs.sPrefs = applicationContext.getSharedPreferences(
                applicationContext.getPackageName(), Context.MODE_PRIVATE);
        final String appVer = RatingPrefs.sPrefs.getString("app_version_info", "");
        // A stored version that differs from the literal, including "" when never stored, also
        // clears the cache; this method does not write the stored version.
        if (!appVer.equals("5.12.0")) {
            BarcodeManager.INSTANCE.getBarcodeState().clearCache();
        }

        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data != null && data.getHost() != null) {
            String screenName = null;
            String screenQuery = null;

            if (TextUtils.equals("partnerapp.example", data.getAuthority())) {

                // A partner-authority launch while the app was in the background is recorded as
                // opened from the barcode URL.
                if (RatingPrefs.isFromBackground(this)) {
                    RatingPrefs.setOpenedFromBarcodeUrl(this, true);
                }

                if (data.getQueryParameter("custom_url") != null) {
                    // A custom_url launch was already opened by initializeApp, so this returns
                    // without starting a screen or calling finish.
                    return;
                }

                screenQuery = data.getQueryParameter("screenName");
                if (screenQuery != null) {
                    String matchedToken = null;
                    // getQueryParameter decodes the value, so an encoded "&" splits it. For
                    // example, "barcode%26x" becomes "barcode&x", which yields the tokens
                    // "barcode" and "x" and the screen name "Barcode".
                    StringTokenizer tokenizer = new StringTokenizer(screenQuery, "&");
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();
                        // We care only for the token which is like BARCODE or COUPON
                        if (SCREEN_NAMES.contains(token.toUpperCase())) {
                            matchedToken = token;
                            break;
                        }
                    }
                    if (null != matchedToken && matchedToken.length() > 0) {
                        screenName = String.valueOf(matchedToken.substring(0, 1).toUpperCase())
                                + matchedToken.substring(1).toLowerCase();
                    }
                }

                // With no usable screen name, the card screen opens and carries the partner id
                // that trackPartnerAppLaunch set earlier.
                if (screenName == null || screenName.isEmpty()) {
                    Intent startIntent = new Intent(this, MyCardActivity.class);
                    startIntent.putExtra(SplashScreenActivity.PARTNER_APP_ID_INTENT_KEY, partnerAppId);
                    startActivity(startIntent);
                    finish();
                } else {
                    CouponDeepLinkHandler handler = new CouponDeepLinkHandler(this, data);
                    handler.handleDeepLink(screenName, "");
                }

            } else {
                // For other hosts the screen name comes from the path, while screenName in the
                // query only passes if its whole value is in SCREEN_NAMES.
                screenName = extractScreenName(data);
                screenQuery = data.getQueryParameter("screenName");
                if (screenQuery != null) {
                    // For example, "coupons" becomes "Coupons", while "coupon&x" or "abc" becomes
                    // null, so only an exact single name survives here.
                    screenQuery = SCREEN_NAMES.contains(screenQuery.toUpperCase()) ? screenQuery : null;
                    if (null != screenQuery && screenQuery.length() > 0) {
                        screenQuery = String.valueOf(screenQuery.substring(0, 1).toUpperCase())
                                + screenQuery.substring(1).toLowerCase();
                    }
                }

                // A push launch fetches the regular-push history for the id in the "_pnp_reserved"
                // extra; the fetch is not awaited.
                if (this.getIntent().getBooleanExtra(PUSH_INTENT_KEY, false)) {
                    // Get regularmail id from the push
                    final String id = this.getIntent().getStringExtra("_pnp_reserved");
                    final RequestQueue requestQueue = PromoSdk.INSTANCE.getRequestQueue();
                    final RegularPushHistoryDaoImpl dao =
                            new RegularPushHistoryDaoImpl(requestQueue);
                    dao.fetchRegularSetPushHistoryData(id);
                }

                if (screenName == null || screenName.isEmpty()) {
                    Intent startIntent = new Intent(this, MyCardActivity.class);
                    startIntent.putExtra(SplashScreenActivity.PARTNER_APP_ID_INTENT_KEY, partnerAppId);
                    // The Push flag is passed on so MyCardActivity can tell the launch came from a
                    // notification.
                    if (this.getIntent().getBooleanExtra(PUSH_INTENT_KEY, false)) {
                        startIntent.putExtra(PUSH_INTENT_KEY, true);
                    }
                    startActivity(startIntent);
                } else {
                    // Only a URI with this exact prefix sets the opened-from-barcode flag on this
                    // path.
                    if (data.toString().startsWith("https://points.example/rpc-app/barcode")) {
                        RatingPrefs.setOpenedFromBarcodeUrl(this, true);
                    }
                    CouponDeepLinkHandler handler = new CouponDeepLinkHandler(this, data);
                    handler.handleDeepLink(screenName, screenQuery);
                }
            }
        } else {
            Intent startIntent = new Intent(this, MyCardActivity.class);
            startIntent.putExtra(SplashScreenActivity.PARTNER_APP_ID_INTENT_KEY, partnerAppId);
            startActivity(startIntent);
        }
        // Reached from every branch except the custom_url return, so the splash leaves the back
        // stack once a target screen has started.
        finish();
    }

    /**
     * Starts the launch. A second copy started from the launcher exits early, and an offline
     * launch that needs an upgrade jumps to a landing screen. Otherwise the remote flags document
     * is requested. The saved state is passed to both result listeners, which lets initializeApp
     * skip its work on recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the true value that onDestroy writes, so the setting reflects whether a
        // splash is alive.
        RatingPrefs.setFinishSplashActivity(this, false);

        // Check if this activity is the root of this task.
        // If not any more, this activity is a copy that serves as a multiple instance support.
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            final String intentAction = intent.getAction();
            // Check if Activity is running in the Launcher.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intentAction)) {
                // The duplicate exits only when the non-login barcode feature is off or the login
                // is one-time. It records multiple-instance support, which onPreStart later
                // clears.
                if (!PromoSdk.INSTANCE.isNonLoginBarcodeEnabled() || NlbUtils.isOneTimeLogin()) {
                    RatingPrefs.setMultipleInstanceSupport(this, true);
                    finish();
                    return;
                }
            }
        }

        // If an upgrade is required but no network connection is available...
        if (getIntent().getBooleanExtra("upgrade_required", false) &&
                !NetworkUtils.isNetworkAvailable(this)) {
            String landingPage = getIntent().getStringExtra("Landing Page");
            String reportId = getIntent().getStringExtra("reportId");
            Intent intent1 = PushIntentKt.buildLandingIntent(
                    landingPage, reportId, getApplicationContext());
            // setFlags replaces the flags, so when screenshot protection is on, the next line
            // swaps CLEAR_TOP|SINGLE_TOP for NEW_TASK|CLEAR_TASK.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (RatingPrefs.isScreenshotProtection(this)) {
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            finish();
            startActivity(intent1);
            return;
        }

        final FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        final FirebaseFirestoreSettings.Builder firestoreSettingsBuilder =
                new FirebaseFirestoreSettings.Builder();
        // With persistence off, no disk cache from an earlier run can answer the flags read.
        firestoreSettingsBuilder.setPersistenceEnabled(false);

        firebaseFirestore.setFirestoreSettings(firestoreSettingsBuilder.build());
        final Task reference = firebaseFirestore.collection("PP_FLAGS_PROD")
                .document("ANDROID").get();

        // The complete listener runs for both success and failure on the main thread by default.
        // The failure listener also runs on failure, so on failure both are called.
        reference.addOnCompleteListener(new ForceUpdateCheckListener(this, savedInstanceState));

        final LaunchFallbackListener launchFallbackListener =
                new LaunchFallbackListener(this, savedInstanceState);
        reference.addOnFailureListener(TaskExecutors.MAIN_THREAD, launchFallbackListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the process-level observer that initializeApp registers last, so onPreStart
        // stops firing after the splash is gone.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        RatingPrefs.setFinishSplashActivity(this, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Volley request delivers to neither listener, so leaving the splash while the
        // mail-magazine request is in flight stops routing from it.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    /**
     * Registered on ProcessLifecycleOwner, so ON_START here means the whole app came to the
     * foreground, not that this activity started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onPreStart() {
        Intent intent = getIntent();

        // Check if this activity is the root of this task.
        // If not any more, this activity is a copy that serves as a multiple instance support.
        if (!this.isTaskRoot()) {
            final String intentAction = intent.getAction();
            // Check if Activity is running in the Launcher.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intentAction)) {
                // Uses the same conditions as the onCreate early exit, and clears the flag it set.
                // The key is the hashed username plus "multiple_instance_support", with no dot.
                if (!PromoSdk.INSTANCE.isNonLoginBarcodeEnabled() || NlbUtils.isOneTimeLogin()) {
                    RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    if (RatingPrefs.sPrefs.getBoolean(RatingPrefs.getHashedUsername(this) +
                            "multiple_instance_support", false)) {
                        RatingPrefs.setMultipleInstanceSupport(this, false);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String userId = NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId());
        // A user marked deleted is asked to authenticate again, and the mark is cleared for the
        // user id that is logged in after success; an auth error leaves it set.
        if (RatingPrefs.isAccDeleted(getApplicationContext(), userId)) {
            ErrorReporter.requestAuth(new AuthCallback() {
                @Override
                public void onAuthSuccess(Object response) {
                    String usernameKey = NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId());
                    RatingPrefs.setAccDeleted(SplashScreenActivity.this.getApplicationContext(), false, usernameKey);
                }

                @Override
                public void onAuthError(Exception e) {

                }
            });
        }
        // targetVersion is null until the remote config is parsed, and any exception from the
        // check is swallowed so resuming the splash never fails on it.
        try {
            if (VersionUtilsKt.isVersionAtMost(targetVersion, appVersion)) {
                showForceUpdateDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a force-update dialog that the user cannot dismiss. The title and body come from
     * forceUpdateInfo, and the positive button goes to MarketRedirectListener.
     */
    public final void showForceUpdateDialog() {
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new AlertDialog.Builder(this, R.style.ForceUpdateDialogStyle)
                    .setTitle(forceUpdateInfo.get("messageTitle"))
                    .setMessage(forceUpdateInfo.get("messageBody"))
                    .setPositiveButton(R.string.force_update_button,
                                           new MarketRedirectListener(this))
                    .create();
        }

        if (!forceUpdateDialog.isShowing()) {
            forceUpdateDialog.show();
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // the market redirect is the only way on.
            forceUpdateDialog.setCancelable(false);
        }
    }

    /**
     * The forced update stops the launch here: the dialog stays up and nothing routes on, so a
     * request already sent is dropped.
     */
    public final void stopLaunch() {
        // Because the field is not cleared, onPause will cancel the same request again, and Volley
        // ignores repeated cancels.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    /**
     * Opens the tutorial on first launch; its RESULT_OK calls showLogin again, and that call only
     * reaches the login screen once isFirstLaunchFor reports false. When the non-login barcode
     * feature is on without one-time login, the password login is itself an NLB login intent
     * nested in the SSO builder. Both login paths return under PERMISSIONS_REQUEST.
     */
    public final void showLogin() {
        if (RatingPrefs.isFirstLaunchFor(this, "3.3.0")) {
            Intent tutorialIntent = new Intent(this, TutorialActivity.class);
            startActivityForResult(tutorialIntent, SHOW_LOGIN_STATE);
        } else {
            final Intent intent;
            if (PromoSdk.INSTANCE.isNonLoginBarcodeEnabled() &&
                    !NlbUtils.isOneTimeLogin()) {
                intent = new NLBSsoLoginActivity.Builder(this)
                        .passwordInputLogin(new NLBLoginActivity.Builder(this)
                                .registration(createRegistrationIntent())
                                .passwordInputLogin(createPasswordLoginIntent())
                                .privacyPolicy(createPrivacyPolicyIntent())
                                .help(createHelpIntent())
                                .build())
                        .privacyPolicy(createPrivacyPolicyIntent())
                        .help(createHelpIntent())
                        .build();
            } else {
                intent = new SsoLoginActivity.SsoLoginIntentBuilder(this)
                        .passwordInputLogin(createPasswordLoginIntent())
                        .privacyPolicy(createPrivacyPolicyIntent())
                        .help(createHelpIntent())
                        .build();
            }
            startActivityForResult(intent, PERMISSIONS_REQUEST);
        }
    }

    /**
     * Builds VerificationActivity with reset, privacy and help intents, using the same extra keys
     * as the password login. The help link is a fixed URL rather than the help string resource.
     */
    public final void startVerification(boolean promptFingerprint) {
        final String displayFingerprintInfoMessage =
                getText(R.string.user__fingerprint_default_message).toString();
        final String privacyPolicyLink =
                getText(R.string.user__privacy_policy_default_url).toString();
        final String helpUrl =
                getText(R.string.user__help_default_url).toString();
        final String forgotPasswordUrl =
                getText(R.string.user__forgot_password_default_url).toString();
        Intent verification = new Intent(this, VerificationActivity.class);
        verification.putExtra("message", "");
        // Forgot Password
        if (forgotPasswordUrl != null) {
            verification.putExtra("passwordResetIntent",
                    ErrorReporter.createWebIntent(forgotPasswordUrl));
        }
        // Privacy Policy
        if (privacyPolicyLink != null) {
            verification.putExtra("ppIntent",
                    ErrorReporter.createWebIntent(privacyPolicyLink));
        }
        // Help
        verification.putExtra("helpIntent",
                ErrorReporter.createWebIntent("https://points.example/link/help/?scid=wi_rpc_app_help"));
        verification.putExtra("fingerprintEnabled", promptFingerprint);
        startActivityForResult(verification, CHECK_SSO_STATE);
        // Marked pending after the screen starts; the CHECK_SSO_STATE result clears it whether
        // verification succeeded or not.
        RatingPrefs.setVerificationPending(this, true);
    }

    /**
     * Routes each returned screen to the next step. Login success re-enters routeStartup with
     * returnedFromSso set; verification success and granted permissions go to startLoginFlow; the
     * tutorial picks verification or the login flow. Any cancel finishes the splash, except
     * refused permissions, which log out and re-authenticate. Unknown codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case PERMISSIONS_REQUEST:
                if (resultCode == RESULT_OK) {
                    returnedFromSso = true;
                    routeStartup();
                    // The loading layout is set after routeStartup has already started the next
                    // screen, so it shows only while that screen is on its way.
                    setContentView(R.layout.loading);
                } else {
                    finish();
                }
                break;
            case CHECK_SSO_STATE: {
                RatingPrefs.setVerificationPending(this, false);
                if (resultCode == RESULT_OK) {
                    startLoginFlow();
                } else {
                    finish();
                }
                break;
            }
            case SHOW_LOGIN_STATE: {
                if (resultCode == RESULT_OK) {
                    showLogin();
                } else {
                    finish();
                }
                break;
            }
            case PERMISSIONS_ACTIVITY_REQUEST: {
                if (resultCode == RESULT_OK) {
                    startLoginFlow();
                } else {
                    NlbUtils.logout(this);
                    ErrorReporter.requestAuth(new LoginAuthCallback(this));
                }
                break;
            }
            case TUTORIAL_ACTIVITY_REQUEST: {
                if (resultCode == RESULT_OK) {
                    int verification = RatingPrefs.getVerificationType(this);
                    if (verification != 0 && !returnedFromSso) {
                        startVerification(
                                verification == 2);
                    } else {
                        startLoginFlow();
                    }
                } else {
                    finish();
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Main launch setup, skipped when savedInstanceState is non-null because the first instance
     * already did it. It resets error flags, starts remote fetches, tracks the launch, forces a
     * Japanese locale and routes by login state. partnerAppId is set by trackPartnerAppLaunch
     * before any routing, so the screens started later can carry it.
     */
    public final void initializeApp(Bundle savedInstanceState) {
        if (savedInstanceState != null) // SplashScreenActivity is recreated.
            return;

        RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = RatingPrefs.sPrefs.edit();
        editor.putBoolean("card_error_closed", false);
        editor.apply();

        RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = RatingPrefs.sPrefs.edit();

        editor.putBoolean("maps_error_closed", false);
        editor.apply();

        RemoteContentLoader contentLoader;

        contentLoader = new ViewModelProvider(this).get(RemoteContentLoader.class);

        // Check if there is an intent coming to open the Push message.
        if (getIntent().getBooleanExtra("Push", false)) {
            NlbUtils.trackPushOpen(getIntent());
        }

        boolean showRating;
        SimpleDateFormat simpleDateFormat = NetworkUtils.dateFormat;
        RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String dateStr = RatingPrefs.sPrefs.getString("feedback_date", "");
        // The feedback date is today when it equals the current date.
        showRating = false;
        // The rating config is skipped when the stored feedback date equals today after both are
        // parsed with the same format. For example, a date stored earlier today gives true and
        // skips fetchAppConfig, while an unparsable stored date still fetches it.
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                Date prevDate = simpleDateFormat.parse(dateStr);
                Date currentDate = simpleDateFormat.parse(NetworkUtils.formatDate(new Date()));

                showRating = prevDate.compareTo(currentDate) == 0;
            } catch (ParseException exception) {
                showRating = false;
            }
        }

        // Fetch the app configuration unless the feedback date is today
        boolean fetchRatingConfig = !showRating;
        if (fetchRatingConfig) {
            PromoSdk sdk = PromoSdk.INSTANCE;
            sdk.fetchAppConfig(this);
        }
        Uri data = getIntent().getData();
        if(data != null && TextUtils.equals("partnerapp.example", data.getAuthority()))
        {
            String custom_url = data.getQueryParameter("custom_url");

            if(custom_url != null)
            {
                Intent web_view_intent = new Intent();
                web_view_intent.setClass(SplashScreenActivity.this, WebViewActivity.class);
                try
                {
                    // The custom_url value is decoded again after getQueryParameter's own
                    // decoding, then opened in the web view or, for a non-app URL, with
                    // ACTION_VIEW.
                    String page = URLDecoder.decode(custom_url,"UTF-8");
                    // Only the app's own pages open in its web view; any other site opens in the browser.
                    if (!NetworkUtils.isAppUrl(page)) web_view_intent = new Intent(Intent.ACTION_VIEW);
                    startActivity(new Intent(web_view_intent.setData(Uri.parse(page))));
                    // finish does not return, so tracking, fetches and routing below still run for
                    // this launch; a decoding failure is only printed and the launch carries on.
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        trackPartnerAppLaunch();

        BarcodeManager.INSTANCE.setAppCredentials(DEFAULT_PARTNER_APP_ID, ApiConstants.getAppKey());

        // If the device is not in japanese language, change it to japanese
        Configuration configuration = getResources().getConfiguration();
        String lang = Locale.JAPAN.getLanguage();

        // The locale is compared by language only, and the base context's resources are updated so
        // strings loaded later come out in Japanese.
        if (!lang.equals(configuration.locale.getLanguage())) {
            Locale.setDefault(Locale.JAPAN);
            configuration.locale = Locale.JAPAN;
            getBaseContext().getResources().updateConfiguration(configuration,
                    getBaseContext().getResources().getDisplayMetrics());
        }

        boolean isAppUpdated = RatingManager.INSTANCE.shouldUpdateRatingConfig(this);
        if (isAppUpdated) {
            PromoSdk.INSTANCE.fetchRatingConfig(this);
        }
        // The callback is set before fetchMosConfig so that the fetch starts with this activity
        // already registered.
        PromoSdk.INSTANCE.setCallback(this);
        PromoSdk.INSTANCE.fetchMosConfig();

        // Load remote content
        // The remote content will get sent to the AppContentStorage passed to the callback
        AppContentStorage appContentStorage = new AppContentStorage(this);
        final RequestQueue queue = PromoSdk.INSTANCE.getRequestQueue();
        try {
            RemoteContentLoader.ContentCallback callback = contentLoader.new ContentCallback(appContentStorage);
            CallbackSuccessListener listener = new CallbackSuccessListener(callback);
            CallbackErrorListener errorListener = new CallbackErrorListener(callback);
            // Method 0 is Volley's GET. The result goes through the content callback to the
            // AppContentStorage built above.
            queue.add(new VelriTiaRequest(0,
                    "https://points.example/sp/inc/output/app/rpc_app_content_json_file.json",
                    listener, errorListener));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Load the orientation compatibility settings in the background
        BarcodeViewModel.appContext = this.getApplicationContext();
        // appContext is set before deviceCheck runs on the io scheduler; the result is ignored,
        // and the call only starts the device check.
        Single<OrientationCompat> orientationSingle = BarcodeViewModel.deviceCheck().subscribeOn(Schedulers.io());
        orientationSingle.ignoreElement().subscribe();

        // Is the user currently logged in?
        if (LoginManager.instance.isLoggedIn() && !RatingPrefs.sPrefs.getBoolean("isLinkageError", false)) {
            boolean askPermissions = true;
            try {
                askPermissions = RatingPrefs.isAskPermissions(this);
            } catch (IllegalStateException e) {
                String userName =
                        NetworkUtils.hashUsername(
                                LoginManager.instance.getApiClient().getLoggedInUserId());
                RatingPrefs.setHashedUsername(this, userName);
                BarcodeManager.INSTANCE.saveBarcodeId(userName);
            }
            if (askPermissions) {
                NlbUtils.logout(this);
                ErrorReporter.requestAuth(new LoginAuthCallback(this));
            } else {
                routeStartup();
            }
        } else if (RatingPrefs.isFirstLaunchFor(this, "3.3.0")) {
            Intent tutorialIntent = new Intent(this, TutorialActivity.class);
            startActivityForResult(tutorialIntent, SHOW_LOGIN_STATE);
        }

        // Clean up excessive image captured
        try {
            File jpg = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (jpg != null) {
                File[] allFiles = jpg.listFiles();
                if (allFiles != null) {
                    for (File image : allFiles) {
                        String name = image.getName();
                        // Only files named "JPEG_20…" ending in ".jpg" in the app's external
                        // pictures folder are removed; any failure is reported to Crashlytics and
                        // does not stop the launch.
                        if (image.isFile() && name.startsWith("JPEG_20") && name.endsWith(".jpg")) {
                            //noinspection ResultOfMethodCallIgnored
                            image.delete();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        if (RatingPrefs.isThemeEnabled(this)) {
            ThemeConfigService.startThemeConfigWork(this, new Intent());
        }

        // Registered last, so onPreStart only fires after the launch setup above has run.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Tracks the launch screen and partner id, taking the first source that applies: the partner
     * authority (app_id), another URI with a host (partner_app_id and the path screen), a stored
     * install referrer, or the default id. A partner-authority custom_url launch returns without
     * tracking and leaves partnerAppId unchanged.
     */
    public final void trackPartnerAppLaunch() {
        Uri data = getIntent().getData();
        if (data != null && TextUtils.equals("partnerapp.example", data.getAuthority())) {
            if (data.getQueryParameter("custom_url") != null) {
                return;
            }
            partnerAppId = data.getQueryParameter("app_id");
            if (partnerAppId != null && !partnerAppId.isEmpty()) {
                AnalyticsTracker.getInstance()
                        .trackLaunch(DEFAULT_LANDING_SCREEN_NAME,
                                partnerAppId);
            } else {
                AnalyticsTracker.getInstance()
                        .trackLaunch(DEFAULT_LANDING_SCREEN_NAME,
                                UNKNOWN_PARTNER_APP_ID);
            }
        } else if (data != null && data.getHost() != null) {
            String screenName = extractScreenName(data);
            partnerAppId = data.getQueryParameter(PARTNER_APP_ID_INTENT_KEY);
            if (partnerAppId != null && !partnerAppId.isEmpty()) {
                AnalyticsTracker.getInstance()
                        .trackLaunch(screenName != null ? screenName : DEFAULT_LANDING_SCREEN_NAME,
                                partnerAppId);
            } else {
                AnalyticsTracker.getInstance()
                        .trackLaunch(screenName != null ? screenName : DEFAULT_LANDING_SCREEN_NAME,
                                UNKNOWN_PARTNER_APP_ID);
            }
        } else if (RatingPrefs.getInstallReferrerInfo(getApplicationContext()) != null) {
            String screenName = null;
            Uri installReferrerData = Uri.parse(RatingPrefs.getInstallReferrerInfo(getApplicationContext()));
            Set<String> params = installReferrerData.getQueryParameterNames();
            if (params.size() > 0) {
                // Uses the value of the first parameter in the referrer's name set as the URL
                // whose path is searched for a screen name.
                String url = installReferrerData
                        .getQueryParameter(params
                                .toArray()[0].toString());
                StringTokenizer st = new StringTokenizer(url, "/");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    if (SCREEN_NAMES.contains(token.toUpperCase())) {
                        screenName = token;
                        break;
                    }
                }
            }
            // Only the first letter is upper-cased here, unlike extractScreenName. For example, a
            // segment "COUPON" stays "COUPON", and "coupons" becomes "Coupons".
            if (screenName != null && screenName.length() > 0) {
                screenName = String
                        .valueOf(screenName.substring(0, 1)
                                .toUpperCase() + screenName.substring(1));
            }
            partnerAppId = installReferrerData.getQueryParameter(PARTNER_APP_ID_INTENT_KEY);
            if (partnerAppId != null && !partnerAppId.isEmpty()) {
                AnalyticsTracker.getInstance()
                        .trackLaunch(screenName != null ? screenName : DEFAULT_LANDING_SCREEN_NAME,
                                partnerAppId);
            } else {
                AnalyticsTracker.getInstance()
                        .trackLaunch(screenName != null ? screenName : DEFAULT_LANDING_SCREEN_NAME,
                                DEFAULT_PARTNER_APP_ID);
            }
            // The referrer is cleared once used, so the next launch does not track it again.
            RatingPrefs.setInstallReferrerInfo(getApplicationContext(), null);
        } else {
            // Stored in the field as well, so handleIntentData passes the default id to
            // MyCardActivity.
            partnerAppId = DEFAULT_PARTNER_APP_ID;
            AnalyticsTracker.getInstance()
                    .trackLaunch(DEFAULT_LANDING_SCREEN_NAME,
                            partnerAppId);
        }
    }
}

/*
 * Runs the card screen: it shows a barcode fragment, a bottom sheet that hosts a web view
 * fragment, and the toolbar actions around them. On create it may secure the window, wire the
 * sheet callback, force a Japanese locale and send page-view and settings analytics. It then tries
 * to link a stored non-login barcode over the network, and otherwise goes to routeAfterLaunch.
 * That method picks one of four things: the overlay modal, a theme dialog, a linkage success
 * dialog or the personalize request. Static flags in RatingDefaults carry badge and linkage-error
 * state between these paths and the onStart and onResume checks. Screen brightness is boosted on
 * request and reset by a runnable on the shared handler.
 */
package jp.co.valvilio.pointpartner.app.ui.card;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.auth.token.AnalyticsTracker;
import app.auth.token.IamTracker;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.nav.BaseActivity;
import app.nav.NavigationTab;
import app.card.listener.ActivityTouchListener;
import app.card.listener.BarcodeFragment;
import app.card.listener.CheckinMenuClickListener;
import app.card.listener.ClearSessionAction;
import app.card.listener.DismissProgressRunnable;
import app.card.listener.EmptyClickListener;
import app.card.listener.LinkErrorConsumer;
import app.card.listener.LinkageBackDialogListener;
import app.card.listener.LinkageConfirmDialogListener;
import app.card.listener.LinkageOptionDialogListener;
import app.card.listener.LinkageResponseHandler;
import app.card.listener.LinkageSuccessDialogListener;
import app.card.listener.PointHintViewModel;
import app.card.listener.NlbRedirectAction;
import app.card.listener.PointHintObserver;
import app.card.listener.PointsModalView;
import app.card.listener.RpayMenuClickListener;
import app.card.listener.SplashPollRunnable;
import app.card.listener.TitleVisibilityRunnable;
import app.card.listener.UnlinkConfirmListener;
import app.barcode.points.BarcodeViewModel;
import app.ui.card.badge.BadgeCountRequest;
import app.ui.card.badge.MyCardErrorListener;
import app.ui.card.badge.MyCardResponseListener;
import app.ui.card.badge.BadgeHost;
import app.promo.PromoSdk;
import app.keys.KeyFlags;
import app.rating.NetworkUtils;
import app.rating.RatingDefaults;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import token.auth.ErrorReporter;
import app.auth.task.AuthCallback;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import jp.co.valvilio.pointpartner.app.nlb.data.NLBWebService;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBLinkageRequest;
import jp.co.valvilio.pointpartner.app.nlb.model.NlbLinkageResponse;
import jp.co.valvilio.pointpartner.app.nlb.model.NonLoginBarcode;
import jp.co.valvilio.pointpartner.app.ui.bottom_sheet.BottomSheetWebviewFragment;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.pointpartner.app.utility.ThemeConfigService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as listener for the barcode fragment and the points modal, and is also added as an observer
 * of the whole-process lifecycle in onCreate so that onPreStart runs when the app returns to the
 * foreground.
 */
public class MyCardActivity extends BaseActivity implements BarcodeFragment.BarcodeFragmentListener, PointsModalView.ModalStatusListener, LifecycleObserver {

    public static final int MY_CARD_TAB_INDEX = 0;

    public PointHintViewModel pointHintViewModel;
    public BarcodeViewModel barcodeStateModel;
    /**
     * Holds the last value passed to setScreenBrightness, which lets onBarcodeRequested flip it.
     * It can be true even while an expanded sheet keeps the real brightness at the system value.
     */
    public boolean brightnessBoosted;
    /**
     * Posted on handler 20 seconds after each boost. Every setScreenBrightness call and onPause
     * remove it, so only the latest boost ever schedules it.
     */
    public final Runnable brightnessResetTask = new DismissProgressRunnable(this);
    /**
     * Bound to the looper of the thread that builds the activity. It carries the brightness reset
     * and the toolbar title posts, and onStop drops everything queued on it.
     */
    public final Handler handler = new Handler();
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set in onPause and cleared on the next onResume, so the return-from-background work there
     * runs at most once per pause.
     */
    public boolean paused;
    /**
     * Set in onStop and cleared in onStart or when a promo refresh is pending. onPreStart skips
     * the web refresh while it is true.
     */
    public boolean stopped;
    /**
     * Created only when a stored non-login barcode exists; showLinkageErrorDialog dismisses it, so
     * it expects linkNonLoginBarcode to have created it.
     */
    public ProgressDialog progressDialog;
    /**
     * A positive count makes a drag on the sheet jump straight to expanded, unless dragLocked or
     * sheetSuppressed blocks it.
     */
    public int pendingLinkageCount = 0;
    public boolean dragLocked = false;
    public ImageView bottomSheetIcon;
    /**
     * Made visible only while the sheet is expanded and hidden again on collapse.
     */
    public View bottomSeatCushion;
    public View bottomSheetTapArea;
    /**
     * Blocks the drag-to-expand rule; the sheet callback clears it whenever the sheet reaches the
     * expanded state.
     */
    public boolean sheetSuppressed;
    /**
     * Passed to both the badge response and error listeners of each personalize request, giving
     * them a path back to this activity.
     */
    public BadgeHost requestListener = new BadgeCallback(this);
    /**
     * Holds the linkage subscription; clearing it in onDestroy disposes it, so no result is
     * delivered to a destroyed activity.
     */
    private final CompositeDisposable linkageDisposables = new CompositeDisposable();

    @Override
    public void doFinish() {
    }

    /**
     * A barcode error forces full brightness, which also schedules the 20-second reset.
     */
    @Override
    public void onBarcodeError() {
        // Set screen brightness to max
        setScreenBrightness(true);
    }

    /**
     * Logs the tap as a button event with target brightness before toggling.
     */
    @Override
    public void onBarcodeRequested() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pgn", "Barcode");
        JsonObject customParams = new JsonObject();
        customParams.addProperty("target", "brightness");
        params.put("cp", customParams);
        tracker.track("cnt.btn", params);

        // Toggle screen brightness
        setScreenBrightness(!brightnessBoosted);
    }

    @Override
    public void customTrackNaviDrawer() {
        // Track navi hamburger (cnt.btn)
        HashMap<String, Object> params = new HashMap<>();
        params.put("pgn", "Card-Back");
        JsonObject customParams = new JsonObject();
        customParams.addProperty("target", "Navi-Side");
        params.put("cp", customParams);
        AnalyticsTracker.getInstance().track("cnt.btn", params);
    }

    /**
     * A page position and a rank both go to setDrawerRankIcon as the same int.
     */
    @Override
    public void onPageSelected(int position) {
        setDrawerRankIcon(position);
    }

    @Override
    public void onRankChanged(int rank) {
        setDrawerRankIcon(rank);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The secure flag is set before super.onCreate and before the layout is inflated, so the
        // window blocks screenshots from its first frame.
        if (RatingPrefs.isScreenshotProtection(this)) {
            // Disable screenshot from android OS
            getWindow().setFlags(LayoutParams.FLAG_SECURE,
                    LayoutParams.FLAG_SECURE);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mycard);

        bottomSheetIcon = findViewById(R.id.action_bar_bottom_sheet_icon);
        // The sheet icon starts hidden; onCreateOptionsMenu shows it only while the sheet is
        // expanded.
        bottomSheetIcon.setVisibility(View.GONE);
        bottomSeatCushion = findViewById(R.id.bottom_seat_cushion);
        bottomSeatCushion.setVisibility(View.GONE);
        bottomSeatCushion.setOnClickListener(EmptyClickListener.INSTANCE);
        bottomSheetTapArea = findViewById(R.id.bottomSheetTapArea);
        // Touches on the tap area go to an ActivityTouchListener that is given this activity.
        bottomSheetTapArea.setOnTouchListener(new ActivityTouchListener(this));

        // init the bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_fragment));
        // add callback for changes to bottom sheet
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {

                // The fragment can be null if it isn't attached to the container, so each use
                // below checks for null.
                BottomSheetWebviewFragment bottomSheetWebviewFragment = findBottomSheetFragment();

                switch (newState) {
                    // On expand, the web content is told it is open, the cushion appears and
                    // suppression ends. A boosted brightness of 1.0f (full) is dropped to the
                    // system value. Invalidating the menu makes onCreateOptionsMenu swap the
                    // toolbar actions for the sheet icon.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (bottomSheetWebviewFragment != null) {
                            bottomSheetWebviewFragment.postMessagetoWeb(true);
                        }
                        bottomSeatCushion.setVisibility(View.VISIBLE);
                        sheetSuppressed = false;
                        // if the brightness is max, reset back to automatic
                        if (getWindow().getAttributes().screenBrightness == 1.0f) {
                            setScreenBrightness(false);
                        }

                        invalidateOptionsMenu();
                        break;
                    // On collapse the web content is told it is closed and the cushion is hidden.
                    // Invalidating the menu brings the card actions back.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (bottomSheetWebviewFragment != null) {
                            bottomSheetWebviewFragment.postMessagetoWeb(false);
                        }

                        bottomSeatCushion.setVisibility(View.GONE);

                        invalidateOptionsMenu();
                        break;
                }

                // Example: with pendingLinkageCount 2, no drag lock and no suppression, starting a
                // drag jumps the sheet to expanded instead of following the finger.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // expand while dragging if there are pending items and it is not locked
                    if (pendingLinkageCount > 0 && !dragLocked && !sheetSuppressed) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        initBaseActivity();

        Configuration configuration = getBaseContext().getResources().getConfiguration();

        // Check if the language is in Japanese
        Locale targetLocale = Locale.JAPAN;

        // Only the language part is compared, so any Japanese region passes. An English system
        // locale, for example, is switched to Japan.
        if(!Locale.JAPAN.getLanguage().equals(configuration.locale.getLanguage())){
            changeLocale(configuration, targetLocale);
        }

        // hide title used for toolbar
        setTitle("");

        // Tracking: pv (PGN)
        AnalyticsTracker pageViewTracker = AnalyticsTracker.getInstance();
        // The flag lives on the tracker singleton, so the barcode page view is sent once per
        // tracker instance, not on every recreation of this activity.
        if (!pageViewTracker.pageViewTracked) {
            HashMap<String, Object> pageViewParams = new HashMap<>();
            pageViewParams.put("pgn", "barcode");
            pageViewTracker.track("pv", pageViewParams);
            pageViewTracker.pageViewTracked = true;
        }

        // Tracking: setting info
        AnalyticsTracker settingsTracker = AnalyticsTracker.getInstance();
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Push counts as enabled only when system notifications are allowed and the app preference
        // is also on. A location result of 0 is PERMISSION_GRANTED, and a missing Bluetooth
        // adapter counts as disabled.
        boolean pushEnabled = false;
        boolean bluetoothEnabled = defaultAdapter != null && defaultAdapter.isEnabled();
        boolean locationGranted = ContextCompat.checkSelfPermission(settingsTracker.context,
                "android.permission.ACCESS_FINE_LOCATION") == 0;
        Context trackerContext = settingsTracker.context;
        if (NotificationManagerCompat.from(trackerContext).areNotificationsEnabled()
                && RatingPrefs.isPushEnabled(settingsTracker.context)) {
            pushEnabled = true;
        }
        HashMap<String, Object> settingsParams = new HashMap<>();
        JSONObject settingsObject = new JSONObject();
        try {
            settingsObject.put("location", locationGranted);
            settingsObject.put("bluetooth", bluetoothEnabled);
            settingsObject.put("push", pushEnabled);
        } catch (JSONException e) {
            // ignored
        }
        settingsParams.put("cp", settingsObject);
        settingsTracker.track("settings", settingsParams);

        // Starts the linkage or launch routing before the view models are created below.
        linkNonLoginBarcode();

        showBottomNavigation(true);

        this.pointHintViewModel = new ViewModelProvider(this).get(PointHintViewModel.class);
        this.pointHintViewModel.pointHintRequested.observe(this, new PointHintObserver(this));

        this.barcodeStateModel = new ViewModelProvider(this).get(BarcodeViewModel.class);

        // Observes the process-wide lifecycle so that onPreStart fires on app foregrounding.
        // onDestroy removes the observer so the process owner no longer holds this activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // hide the full screen web view by default
        setBottomSheetVisibility(View.INVISIBLE);

    }

    /**
     * With a stored barcode, it shows a progress dialog and sends the device id and barcode token
     * on the io scheduler. The result is handled on the main thread. onErrorReturnItem turns any
     * failure into an empty response, so LinkageResponseHandler gets both outcomes. Offline, the
     * 111 error dialog appears at once. Without a stored barcode, the sheet loads its initial URL
     * and routing continues directly; the barcode branch does not call routeAfterLaunch here.
     */
    public final void linkNonLoginBarcode() {
        // check if there is stored barcode
        NonLoginBarcode nonLoginBarcode = NlbUtils.getLoginRepository().getBarcode();

        if (nonLoginBarcode != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();

            if (NetworkUtils.isConnected(this)) {

                NLBLinkageRequest nlbLinkageRequest = new NLBLinkageRequest();
                nlbLinkageRequest.setDeviceId(NlbUtils.getDeviceId());
                nlbLinkageRequest.setToken(nonLoginBarcode.getToken());

                Single<NlbLinkageResponse> call = RetrofitServiceGenerator
                        .createService(RetrofitServiceGenerator.ClientType.APIC, NLBWebService.class)
                        .sendNonLoginBarcodeLinkageRequest(nlbLinkageRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                // Observing the results of API validation
                Disposable disposable = call.onErrorReturnItem(new NlbLinkageResponse())
                        .subscribe(new LinkageResponseHandler(this), new LinkErrorConsumer(this));
                linkageDisposables.add(disposable);

            } else {
                // no network connection
                showLinkageErrorDialog(111, false);
            }

        } else {
            // no stored barcode: load the web view and continue the launch flow
            findBottomSheetFragment().loadInitialUrl();

            routeAfterLaunch();

        }
    }

    /**
     * Marks one-time login, sets the campaign badge flags, builds the barcode fragment and then
     * runs exactly one of four branches. The overlay comes first, then the theme dialog while
     * theme migration isn't done, then a pending linkage success dialog, and otherwise the
     * personalize request.
     */
    public final void routeAfterLaunch() {

        // one time login
        RatingPrefs.sPrefs.edit().putBoolean("one_time_login", true).apply();

        // campaigns
        if (mHasNewCampaign && RatingDefaults.defaultEnabled) {

            RatingPrefs.setCampaignBadgeEnabled(this, true);

            // Unhide Badge
            showNewBadge();

            // enable campaign and coupon badges
            RatingDefaults.defaultMinFrequency = 1;
            RatingDefaults.defaultDuration = 1;
        }

        // fragments
        setupFragments();

        // While the overlay shows, the drawer is locked closed, the barcode tab is selected and a
        // PointsModalView is laid over the content root with this activity as its status listener.
        if (RatingPrefs.isOverlayShown(this)) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            setBottomNavigationSelected(NavigationTab.BARCODE);
            PointsModalView pointsModalView = new PointsModalView(this, null);
            pointsModalView.setOnStatusListener(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(pointsModalView);
        } else {
            // Load the Panda Theme Dialog
            if (!RatingPrefs.migrateThemeEnabled(this)) {
                showPandaThemeDialog();

            // show dialog popup for successful linkage
            } else if (RatingPrefs.sPrefs.getBoolean("linkage_success", false)) {
                showLinkageSuccessDialog();

            } else {
                startPersonalizeRequest();
            }
        }
    }

    /**
     * Sets defaultEnabled so that every later onStart shows this error fragment again, turns off
     * both badge flags and stores isLinkageError. It then replaces the barcode container with a
     * BarcodeFragment tagged no_barcode and flagged as a linkage error.
     */
    public final void showLinkageErrorFragment() {

        RatingDefaults.defaultEnabled = true;

        // disable campaign and coupon badges
        RatingDefaults.defaultMinFrequency = 0;
        RatingDefaults.defaultDuration = 0;

        RatingPrefs.sPrefs.edit().putBoolean("isLinkageError", true).apply();

        Bundle args = new Bundle();

        Fragment frag = new BarcodeFragment();
        args.putBoolean("isLinkageError", true);
        frag.setArguments(args);

        FragmentManager getFragmentManager = getSupportFragmentManager();

        FragmentTransaction fragTrans = getFragmentManager.beginTransaction();
        fragTrans.replace(R.id.frag_barcode, frag, "no_barcode");
        // commitAllowingStateLoss, as in setupFragments, so this also works after state is saved.
        fragTrans.commitAllowingStateLoss();

        showBottomNavigation(true);
    }

    /**
     * Shows only while the linkage_success preference is still true. The dialog can't be
     * cancelled, so the user must press OK, which goes to an UnlinkConfirmListener.
     */
    public final void showLinkageSuccessDialog() {

        if (RatingPrefs.sPrefs.getBoolean("linkage_success", false)) {

            AlertDialog.Builder linkageSuccess = new AlertDialog.Builder(this);
            linkageSuccess.setTitle(R.string.nlb_linkage_success_title);
            linkageSuccess.setMessage(R.string.nlb_linkage_success_text);
            linkageSuccess.setCancelable(false);
            linkageSuccess.setPositiveButton(R.string.option_ok, new UnlinkConfirmListener(this));
            linkageSuccess.show();
        }
    }

    /**
     * A non-cancellable choice dialog with a custom layout; the positive and negative buttons get
     * separate listeners bound to this activity.
     */
    public final void showPandaThemeDialog() {

        AlertDialog.Builder themeSwitcher = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        themeSwitcher.setView(R.layout.layout_dialog_panda_theme_selection);
        themeSwitcher.setPositiveButton(R.string.dialog_panda_theme_selection_option_yes,
                new LinkageSuccessDialogListener(this));
        themeSwitcher.setNegativeButton(R.string.dialog_panda_theme_selection_option_no,
                new LinkageConfirmDialogListener(this));
        themeSwitcher.setCancelable(false);
        themeSwitcher.show();
    }

    /**
     * Always shows the error fragment, dismisses the progress dialog and blanks the sheet's web
     * page, whatever the code. Codes 111 and 112 give a retry button plus a back button, while 113
     * gives only a back button as its positive action. Example: the offline branch calls this with
     * 111 and false. Any other code leaves errorText at 0, so no dialog is shown.
     */
    public final void showLinkageErrorDialog(int errorType, boolean requestAuth) {

        // Show the error fragment
        showLinkageErrorFragment();

        progressDialog.dismiss();

        int errorTitle = 0, errorText = 0, errorBtnNo = 0;

        switch (errorType) {
            case 113:
                errorTitle = R.string.nlb_linkage_error113_title;
                errorText = R.string.nlb_linkage_error113_text;
                errorBtnNo = R.string.nlb_linkage_back_btn;
                break;

            case 111:
                errorTitle = R.string.nlb_linkage_error111_title;
                errorText = R.string.nlb_linkage_error111_text;
                errorBtnNo = R.string.nlb_linkage_retry_btn;
                break;

            case 112:
                errorTitle = R.string.nlb_linkage_error112_title;
                errorText = R.string.nlb_linkage_error112_text;
                errorBtnNo = R.string.nlb_linkage_retry_btn;
                break;
        }

        AlertDialog.Builder unregisterAlert = new AlertDialog.Builder(this, R.style.BarcodeAlertDialogTheme);
        unregisterAlert.setTitle(errorTitle);
        unregisterAlert.setMessage(errorText);
        unregisterAlert.setCancelable(false);
        // The positive listener gets requestAuth and the error code, so one listener class serves
        // all three cases.
        unregisterAlert.setPositiveButton(errorBtnNo, new LinkageOptionDialogListener(this, requestAuth, errorType));

        if (errorType == 111 || errorType == 112) {
            unregisterAlert.setNegativeButton(R.string.nlb_linkage_back_btn, new LinkageBackDialogListener(this));
        }

        if (errorText != 0) {
            // The message view exists only after show(), so it is looked up and restyled to 14sp
            // dark gray afterwards.
            AlertDialog dialog = unregisterAlert.show();
            TextView popupDialogText = dialog.findViewById(android.R.id.message);

            if (popupDialogText != null) {
                popupDialogText.setTextSize(14);
                popupDialogText.setTextColor(this.getColor(R.color.font_dark_gray));
            }

        }

        findBottomSheetFragment().loadBlankPage();
    }

    /**
     * Sends a launch event, which is an app start the first time the tracker runs and a plain
     * launch event after that. It also clears the universal-link flag and logs the login, theme
     * and point-display settings. It then queues a POST to the staging or production personalize
     * endpoint, depending on KeyFlags.isStaging.
     */
    public final void startPersonalizeRequest() {

        // Tracking: Launch
        if (!IamTracker.getInstance().started) {
            IamTracker.getInstance().trackAppStart();
        } else {
            IamTracker.getInstance().sendEvent("Launch", "launch", "launch", "Demo Loyalty Client");
        }

        // Reset Universal link flag
        RatingPrefs.setShouldShowIamAfterUniversalLink(this, false);

        // Tracking: setting info
        if (RatingPrefs.getVerificationType(this) == 0) {
            AnalyticsTracker.getInstance().trackLoginSetting("Auto-login");
        } else if (RatingPrefs.getVerificationType(this) == 1) {
            AnalyticsTracker.getInstance().trackLoginSetting("Password");
        } else if (RatingPrefs.getVerificationType(this) == 2) {
            AnalyticsTracker.getInstance().trackLoginSetting("Fingerprint");
        }

        if (RatingPrefs.isThemeEnabled(this)) {
            AnalyticsTracker.getInstance().trackThemeSetting("panda");
        } else {
            AnalyticsTracker.getInstance().trackThemeSetting("normal");
        }

        if (RatingPrefs.isPointDisplayed(getBaseContext())) {
            AnalyticsTracker.getInstance().trackPointDisplaySetting("display");
        } else {
            AnalyticsTracker.getInstance().trackPointDisplaySetting("hide");
        }

        // start request
        try {
            RequestQueue queue = PromoSdk.instance.getRequestQueue();
            String URL = KeyFlags.isStaging
                    ? "https://stg.gateway-api.example/point-partner/personalize/user-content/get/v1"
                    : "https://gateway-api.example/point-partner/personalize/user-content/get/v1";

            // Request a string response from the provided URL.
            BadgeCountRequest stringRequest = new BadgeCountRequest(Request.Method.POST, URL,
                    new MyCardResponseListener(requestListener), new MyCardErrorListener(requestListener));

            // Add the request to the RequestQueue.
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();

            // Hide Badge
            hideNewBadge();

            // disable campaign and coupon badges
            RatingDefaults.defaultMinFrequency = 0;
            RatingDefaults.defaultDuration = 0;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // check the latest user status
        String username = NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId());

        if (RatingPrefs.isAccDeleted(this.getApplicationContext(), username)) {
            ErrorReporter.requestAuth(new AuthCallback<Void>() {
                @Override
                public void onAuthSuccess(Void clearSessionAction) {
                    String newUserName = NetworkUtils.hashUsername(LoginManager.instance.getApiClient()
                            .getLoggedInUserId());
                    RatingPrefs.setAccDeleted(getApplicationContext(), false, newUserName);
                }

                @Override
                public void onAuthError(Exception e) {

                }
            });
        }

        // Only the value 1 shows a badge; any other value, including the 0 written on errors and
        // logout, hides it.
        if (RatingDefaults.defaultDuration == 1) {
            showCouponBadge();
        } else {
            hideCouponBadge();
        }

        if (RatingDefaults.defaultMinFrequency == 1) {
            showCampaignBadge();
        } else {
            hideCampaignBadge();
        }

        if (RatingPrefs.isThemeEnabled(this)) {
            ThemeConfigService.startThemeConfigWork(this, new Intent());
        }

        // Tracking: PUSH通知経由
        if (mIamPushFlg) {
            mIamPushFlg = false;
            IamTracker.getInstance().sendEvent("Notification", "Push notification", "notification", "pushnotification");
        }

        // Tracking: Launch
        RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean isShowIamAfterUniversalLink = RatingPrefs.sPrefs.getBoolean(
                RatingPrefs.getHashedUsername(this) + "should_show_iam_after_universal_link", false);

        if (isShowIamAfterUniversalLink) {
            // Reset Universal link flag
            RatingPrefs.setShouldShowIamAfterUniversalLink(this, false);

            if (!IamTracker.getInstance().started) {
                IamTracker.getInstance().trackAppStart();
            } else {
                IamTracker.getInstance().sendEvent("Launch", "launch", "launch", "Demo Loyalty Client");
            }
        }

        // Runs only after a pause and only when the app came from the background. It refreshes the
        // promo web area if a refresh is pending, repeats launch and settings tracking and asks
        // again for the NEW badge.
        if (paused) {
            paused = false;

            if (RatingPrefs.isFromBackground(this)) {
                if (RatingPrefs.isShouldRefreshPromoArea(this)) {
                    stopped = false;
                    findBottomSheetFragment().postRefreshRequestToWeb();
                    RatingPrefs.setShouldRefreshPromoArea(this, false);
                }

                RatingPrefs.setFromBackground(false);

                // Tracking: Launch
                IamTracker.getInstance().sendEvent("Launch", "launch", "launch", "Demo Loyalty Client");

                // Tracking: setting info
                if (RatingPrefs.getVerificationType(this) == 0) {
                    AnalyticsTracker.getInstance().trackLoginSetting("Auto-login");
                } else if (RatingPrefs.getVerificationType(this) == 1) {
                    AnalyticsTracker.getInstance().trackLoginSetting("Password");
                } else if (RatingPrefs.getVerificationType(this) == 2) {
                    AnalyticsTracker.getInstance().trackLoginSetting("Fingerprint");
                }

                if (RatingPrefs.isThemeEnabled(this)) {
                    AnalyticsTracker.getInstance().trackThemeSetting("panda");
                } else {
                    AnalyticsTracker.getInstance().trackThemeSetting("normal");
                }

                if (RatingPrefs.isPointDisplayed(getBaseContext())) {
                    AnalyticsTracker.getInstance().trackPointDisplaySetting("display");
                } else {
                    AnalyticsTracker.getInstance().trackPointDisplaySetting("hide");
                }

                // check if there is a NEW badge
                try {
                    RequestQueue queue = PromoSdk.instance.getRequestQueue();
                    String URL = KeyFlags.isStaging
                            ? "https://stg.gateway-api.example/point-partner/personalize/user-content/get/v1"
                            : "https://gateway-api.example/point-partner/personalize/user-content/get/v1";

                    // Request a string response from the provided URL.
                    BadgeCountRequest stringRequest = new BadgeCountRequest(Request.Method.POST, URL,
                            new MyCardResponseListener(requestListener), new MyCardErrorListener(requestListener));

                    // Add the request to the RequestQueue.
                    queue.add(stringRequest);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Hide Badge for Campaign
                    hideNewBadge();

                    // disable campaign and coupon badges
                    RatingDefaults.defaultMinFrequency = 0;
                    RatingDefaults.defaultDuration = 0;
                }
            }
        }

        // Cleared on every resume, after the checks above have run.
        RatingPrefs.setLaunchFromUniversalLink(this, false);
    }

    /**
     * Called for the process ON_START event. A pending promo refresh clears stopped so the refresh
     * below can still run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onPreStart() {

        String screenModePrefsKey, savedScreenMode;
        if (RatingPrefs.isShouldRefreshPromoArea(this)) {
            stopped = false;
        }

        BottomSheetWebviewFragment bottomSheetWebviewFragment = findBottomSheetFragment();

        // refresh the promo area when the app comes back on the barcode screen
        if (bottomSheetWebviewFragment != null) {

            RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // The saved screen mode is stored per hashed user with a default of -1, and it is
            // compared as a string with the barcode tab's position. For example, a stored 3
            // matches only if BARCODE's position is also 3.
            screenModePrefsKey = RatingPrefs.getHashedUsername(this) + "current_screen_mode";
            savedScreenMode = Integer.toString(RatingPrefs.sPrefs.getInt(screenModePrefsKey, -1));

            // check if it is mycard and that activity is not stopped
            if (Objects.equals(savedScreenMode,Integer.toString(NavigationTab.BARCODE.getBottomNavigationPosition())) && !stopped){

                // check network status
                if (NetworkUtils.isConnected(this)) {

                    // The pending flag is cleared before the refresh is posted, and only when
                    // online, so an offline start leaves it pending for later.
                    RatingPrefs.setShouldRefreshPromoArea(this, false);

                    bottomSheetWebviewFragment.postRefreshRequestToWeb();
                }
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing focus drops any boosted brightness. Every focus change, gained or lost, posts a
        // SplashPollRunnable 100 ms later on the main looper.
        if (!hasFocus) {
            setScreenBrightness(false);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new SplashPollRunnable(this), 100);
    }

    @Override
    public void onStart() {
        super.onStart();

        // While defaultEnabled is set by a linkage error, each start rebuilds the error fragment
        // instead of only updating the theme.
        if (RatingDefaults.defaultEnabled) {
            showLinkageErrorFragment();
        } else {
            updateTheme(false);
        }

        // set this tab to be selected
        setBottomNavigationSelected(NavigationTab.BARCODE);

        // The tap flag is consumed once, collapsing the sheet on this start only.
        if (mTapOtbFlg) {
            mTapOtbFlg = false;
            collapseBottomSheet();
        }

        if (stopped) {
            stopped = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the brightness reset is removed here; onStop clears the rest of the handler queue.
        handler.removeCallbacks(brightnessResetTask);
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Passing null removes every callback and message on the handler, including pending
        // title-visibility posts.
        handler.removeCallbacksAndMessages(null);
        stopped = true;
    }

    @Override
    public void onDestroy() {
        // The observer is removed and the linkage subscription disposed before the base teardown.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        linkageDisposables.clear();
        super.onDestroy();
    }

    /**
     * Toggles the sheet: any state other than expanded goes to expanded, and expanded goes to
     * collapsed. The web content is told the new open state directly.
     */
    public void onDragbarClick(View view) {

        BottomSheetWebviewFragment bottomSheetWebviewFragment = findBottomSheetFragment();
        int state = bottomSheetBehavior.getState();
        if (state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            if (bottomSheetWebviewFragment != null) {
                bottomSheetWebviewFragment.postMessagetoWeb(true);
            }
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            if (bottomSheetWebviewFragment != null) {
                bottomSheetWebviewFragment.postMessagetoWeb(false);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing partner id falls back to "rpc-app" in the barcode view model; a true Push
        // extra also refreshes the sheet's web content.
        String partnerAppId = intent.getStringExtra("partner_app_id");

        // check if there is a model for a fragment
        if (barcodeStateModel != null) {
            // check the partnerId sent when launching the app
            if (partnerAppId != null) {
                barcodeStateModel.setPartnerAppId(partnerAppId);
            } else {
                // there is no partnerId fed when launching the app
                barcodeStateModel.setPartnerAppId("rpc-app");
            }
        }

        if (intent.getBooleanExtra("Push", false))
            findBottomSheetFragment().postRefreshRequestToWeb();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu mycardMenu) {

        // When the sheet is expanded no menu is inflated, leaving only the sheet icon. Otherwise
        // the card actions come back and the icon is hidden.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            // Show My Card options while the bottom sheet is not expanded
            getMenuInflater().inflate(R.menu.options_card, mycardMenu);

            // set listener for r-pay app
            mycardMenu.findItem(R.id.action_rpay).getActionView()
                    .setOnClickListener(new RpayMenuClickListener(mycardMenu));

            // set listener for check-in
            mycardMenu.findItem(R.id.action_checkin).getActionView()
                    .setOnClickListener(new CheckinMenuClickListener(mycardMenu));

            // The title change is posted with a 1 ms delay, so it runs after the current menu pass
            // rather than during it.
            handler.postDelayed(new TitleVisibilityRunnable(this, View.VISIBLE), 1);

            // hide the icon while the sheet is not expanded
            bottomSheetIcon.setVisibility(View.GONE);

        } else {

            handler.postDelayed(new TitleVisibilityRunnable(this, View.GONE), 1);

            bottomSheetIcon.setVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The payment action opens its app when any activity resolves the intent. Otherwise it
            // opens a short link in the in-app web view with the option's title.
            case R.id.action_rpay:
                AnalyticsTracker.getInstance().trackBarcodeButton("R-Pay");
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .setPackage("jp.co.valvilio.pay")
                        .setData(new Uri.Builder().scheme("rakutenpay").appendQueryParameter("referrerUrl", "pointcard").build());

                // Launch into the app if is installed
                if (!getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    startActivity(intent);
                    return true;
                }

                // Direct to short URL
                startActivity(new Intent(MyCardActivity.this, WebViewActivity.class)
                        .setData(Uri.parse("https://link.example/huxjsz")).putExtra("rakuten.intent.extra.TITLE", getString(R.string.option_rpay)));
                return true;

            // Check-in opens its link through the system's default handler for ACTION_VIEW.
            case R.id.action_checkin:
                AnalyticsTracker.getInstance().trackBarcodeButton("Check-in");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vre89.app.goo.gl/hiZr")));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An expanded sheet always gets the system brightness, yet the flag and the reset timer still
     * follow max. Example: setScreenBrightness(true) with the sheet expanded leaves brightness
     * unchanged but schedules the reset. Each call removes the earlier reset first, so two boosts
     * 10 seconds apart reset 20 seconds after the second.
     */
    public final void setScreenBrightness(boolean max) {
        brightnessBoosted = max;

        Window window = getWindow();
        LayoutParams params = window.getAttributes();
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            params.screenBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // either set to max or normal brightness
            params.screenBrightness = max ? LayoutParams.BRIGHTNESS_OVERRIDE_FULL : LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        window.setAttributes(params);

        // cancel the scheduled reset to brightness
        handler.removeCallbacks(brightnessResetTask);

        // only schedule reset if we set to max brightness
        if (max) {
            // schedule reset to brightness after 20 seconds
            handler.postDelayed(brightnessResetTask, 20 * 1000);
        }
    }

    /**
     * The real barcode fragment is built only when all four hold: the tutorial check is false,
     * theme migration is done, no linkage success is pending and no overlay is showing. Otherwise
     * a placeholder is added once, and the zero_barcode tag lookup prevents a duplicate. Either
     * way the theme is then updated.
     */
    public final void setupFragments() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!RatingPrefs.checkMycardTutorial(this) && RatingPrefs.migrateThemeEnabled(this) && !RatingPrefs.sPrefs.getBoolean("linkage_success", false) && !RatingPrefs.isOverlayShown(this)) {

            String partnerAppId = getIntent().getStringExtra("partner_app_id");

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // A missing partner id becomes an empty string; this branch uses commit, which the
            // other branch avoids.
            fragmentTransaction.replace(R.id.frag_barcode, new BarcodeFragment(partnerAppId != null ? partnerAppId : ""), "barcode");
            fragmentTransaction.commit();

        } else {

            BarcodeFragment dummyBarcodeFragment = (BarcodeFragment) getSupportFragmentManager().findFragmentByTag("zero_barcode");

            if (dummyBarcodeFragment == null) {

                Fragment frag = new BarcodeFragment();

                Bundle args = new Bundle();
                args.putBoolean("1234567812345678", true);
                frag.setArguments(args);

                FragmentTransaction fragTrans = fragmentManager.beginTransaction();
                fragTrans.replace(R.id.frag_barcode, frag, "zero_barcode");
                fragTrans.commitAllowingStateLoss();
            }

        }

        updateTheme(false);
    }

    /**
     * Returns null when no fragment sits in the sheet container; the sheet callback, onPreStart,
     * onDragbarClick and collapseBottomSheet check for that.
     */
    public final BottomSheetWebviewFragment findBottomSheetFragment() {
        return (BottomSheetWebviewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bottom_sheet_fragment);
    }

    /**
     * Does nothing when the sheet is already collapsed, so repeated calls send no extra close
     * message to the web content.
     */
    public void collapseBottomSheet() {
        // if the sheet is not collapsed yet, collapse it
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            BottomSheetWebviewFragment bottomSheetWebviewFragment = findBottomSheetFragment();
            if (bottomSheetWebviewFragment != null) {
                bottomSheetWebviewFragment.postMessagetoWeb(false);
            }
        }
    }

    public final void logout() {

        // Clears the badge flags and defaultEnabled so that later starts show neither badges nor
        // the error fragment. The session is cleared on the io scheduler, and NlbRedirectAction
        // runs on completion on that same thread, since there is no observeOn.
        unregisterReceiver(mLogoutReceiver);

        // disable campaign and coupon badges
        RatingDefaults.defaultMinFrequency = 0;
        RatingDefaults.defaultDuration = 0;
        RatingDefaults.defaultEnabled = false;

        Completable.fromAction(ClearSessionAction.INSTANCE)
                .subscribeOn(Schedulers.io())
                .subscribe(new NlbRedirectAction(this));
    }

    /**
     * Does nothing when the sheet view is absent; otherwise it also restarts theme work whenever
     * the theme is on.
     */
    public final void setBottomSheetVisibility(int visibility) {

        if (findViewById(R.id.bottom_sheet_fragment) != null) {

            findViewById(R.id.bottom_sheet_fragment).setVisibility(visibility);

            if (RatingPrefs.isThemeEnabled(this)) {
                ThemeConfigService.startThemeConfigWork(this, new Intent());
            }
        }
    }

    /**
     * The badge request listeners' host: they reach this activity through this$0.
     */
    public static class BadgeCallback implements BadgeHost {
        /**
         * Set once in the constructor; it keeps a strong reference to the activity for as long as
         * this callback is held.
         */
        public final MyCardActivity this$0;

        public BadgeCallback(MyCardActivity activity) {
            this.this$0 = activity;
        }
    }

}

/*
 * Base activity that wraps every subclass layout in a shared frame with a toolbar, a side drawer,
 * an error panel, a progress spinner and an optional bottom navigation fragment. Subclasses call
 * setContentView, which places their layout in the content frame, and then initBaseActivity, which
 * binds these views; onStart later relies on the drawer being bound. Drawer items and bottom tabs
 * both go through openScreen, which starts the target activity and finishes the current one, while
 * the callers send the analytics events. A missing login, a LoginRequiredException or a logout
 * broadcast all lead to onLoggedOut, which clears session state and restarts at the splash screen.
 * Push-launched intents are marked read, may ask for user verification first, and can clear the
 * campaign badge flag shared through RatingDefaults.
 */
package app.nav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;

import app.inapp.ActivityTracking;
import app.nav.themed.BottomNavigationFragment;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.auth.token.IamTracker;
import app.auth.token.AnalyticsTracker;
import app.auth.token.RootCheckDialog;
import auth.login.LoginException;
import auth.login.LoginManager;
import auth.login.LoginRequiredException;
import account.model.AccountInfo;
import account.model.AccountStore;
import h.a.a.c.b.util.ProfileRepository;
import app.auth.task.AuthCallback;
import token.auth.ErrorReporter;
import token.auth.TokenWrapper;
import app.barcode.BarcodeManager;
import app.promo.PromoSdk;
import app.rating.NetworkUtils;
import app.rating.RatingDefaults;
import app.rating.RatingPrefs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import jp.co.valvilio.api.rae.memberinformation.model.RankType;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;
import jp.co.valvilio.pointpartner.app.jalritix.dao.RegularPushHistoryDaoImpl;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;
import jp.co.valvilio.pointpartner.app.targetingtool.stagingstub.StagingStubImpl;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.TutorialActivity;
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewActivity;
import jp.co.valvilio.pointpartner.app.ui.web.CookieUtil;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.sdtd.user.ui.VerificationActivity;

/**
 * Provides the common base view with an optional navigation drawer to allow a
 * derived activity to easily fill in content.
 * <p>
 * Also contains navigation related code shared with extended activities.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements AuthCallback<TokenWrapper<Object>>, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Id of the frame inside activity_base that holds each subclass layout; getContentFrame looks
     * it up, and showContentView and hideContentView toggle the same id.
     */
    public static final int CONTENT_FRAME_ID = R.id.content_frame;

    /**
     * Boolean intent extra marking a launch or new intent as coming from a push notification;
     * onCreate and onNewIntent run their push handling only when it is true.
     */
    public static final String ARG_PUSH = "Push";
    public static final String EXTRA_CAMERA_PERMISSION_DENIED =
            "rakuten.intent.extra.CAMERA_PERMISSION_DENIED";
    /**
     * Boolean extra read in onCreate into mLimitAccess; when true the activity skips the login
     * checks, the logout receiver, the profile load and the drawer rank icon.
     */
    public static final String EXTRA_LIMIT_ACCESS = "rakuten.intent.extra.LIMIT_ACCESS";
    /**
     * Extra holding the screen title; openScreen sets it for web screens, and push handling
     * compares it with the campaign and shop titles to decide which badge or flag to clear.
     */
    public static final String EXTRA_TITLE = "rakuten.intent.extra.TITLE";

    /**
     * Text set on a bottom navigation badge to show it; passing null instead clears the badge.
     */
    public static final String NEW_BADGE_TEXT = "N";

    /**
     * Request code for the verification screen started in verifyUser, matched again in
     * onActivityResult.
     */
    public static final int REQUEST_VERIFY = 9001;

    public DrawerLayout mDrawerLayout;
    public NavigationView mDrawerNavigation;
    private View mDrawerHeader;
    public boolean mHasNewCampaign;
    public TextView mErrorMessage;
    public Button mErrorButton;
    public View mErrorLayout;
    public ProgressBar mBaseProgress;
    /**
     * Tab this activity represents, set by setBottomNavigationSelected; openScreen compares
     * against it to skip reopening the current screen, and the home button passes it to drawer
     * tracking.
     */
    private NavigationTab mCurrentAppScreen;
    private ImageView mDrawerRankIcon;
    /**
     * Static, so it is shared by all instances; set to true whenever the barcode tab is opened.
     */
    public static boolean mTapOtbFlg;
    /**
     * True when initBaseActivity ran in no-drawer mode, which makes the toolbar home button finish
     * the activity instead of opening the drawer.
     */
    private boolean mHomeAsUpEnabled;
    public boolean mIamPushFlg;
    /**
     * Read from EXTRA_LIMIT_ACCESS in onCreate; see that constant for what it turns off.
     */
    public boolean mLimitAccess;
    private boolean mFirstLaunch;
    private String mRzCookie;

    /**
     * Created lazily by showBottomNavigation or replaced by updateTheme; every badge method does
     * nothing while it is null.
     */
    private BottomNavigationFragment mBottomNavigationFragment;
    /**
     * One listener instance is handed to each new bottom navigation fragment, so tab clicks always
     * route back to openScreen.
     */
    private BottomNavigationListener mBottomNavigationListener = new BottomNavigationListener();

    /**
     * Static so that both the activity and LogoutReceiver, which only has a Context, run the same
     * logout cleanup.
     */
    private static void onLoggedOut(Context context) {
        NlbUtils.logout(context);

        // The barcode state is reset whenever this method runs, whatever the login state is at
        // that moment.
        BarcodeManager.INSTANCE.getBarcodeState().reset();

        // Clearing both flags hides the coupon and campaign badges the next time
        // showBottomNavigation syncs them.
        RatingDefaults.defaultMinFrequency = 0;
        RatingDefaults.defaultDuration = 0;

        CookieUtil.getInstance().clearCookies();

        // After a universal link launch the cleanup above still happens, but no splash screen is
        // started.
        if (RatingPrefs.isLaunchFromUniversalLink(context.getApplicationContext())) {
            return;
        }

        Intent logoutIntent = new Intent(context, SplashScreenActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // cannot return to a logged-in screen; NEW_TASK also allows starting from the non-activity
        // context a receiver passes in.
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells the splash screen that it was reached through logout.
        logoutIntent.putExtra("logout", true);
        context.startActivity(logoutIntent);
    }

    @Override
    public void onAuthError(final Exception error) {

        // Only a LoginRequiredException logs the user out; every other auth error is ignored here.
        if (error instanceof LoginRequiredException) {
            onLoggedOut(this);
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, both only when access is not limited.
     */
    public LogoutReceiver mLogoutReceiver = new LogoutReceiver();
    private StagingStubImpl targetingToolDao = new StagingStubImpl(PromoSdk.instance.getRequestQueue());

    /**
     * Runs the full logout path when the app's logout broadcast arrives while an activity is
     * started.
     */
    public static class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            onLoggedOut(context);
        }
    }

    /**
     * Each call inflates activity_base through the superclass, replacing any content view set
     * before, and returns its empty content frame; a later setContentView call therefore starts
     * over with a fresh base layout.
     */
    private ViewGroup getContentFrame() {

        super.setContentView(R.layout.activity_base);
        return (ViewGroup) findViewById(CONTENT_FRAME_ID);
    }

    /**
     * Overridden so a subclass layout lands inside the shared frame instead of replacing the
     * toolbar and drawer; initBaseActivity must run after this to bind the base views.
     */
    @Override
    public void setContentView(final int layoutResID) {

        getLayoutInflater().inflate(layoutResID, getContentFrame(), true);
    }

    @Override
    public void setContentView(final View view) {

        getContentFrame().addView(view);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {

        getContentFrame().addView(view, params);
    }

    /**
     * Builds the name as last name, a space, then first name. With _firstName Taro and _lastName
     * Yamada the result is Yamada Taro; with no _firstName it is just the userId; with a first
     * name but no last name the userId takes the last name's place, giving the userId, a space and
     * Taro.
     */
    private static String getFullName(final AccountInfo profile) {

        String firstName = profile.infoFields.get("_firstName");
        if (firstName == null) {
            return profile.userId;
        }

        String lastName = profile.infoFields.get("_lastName");

        return (lastName != null ? lastName : profile.userId) +
                " " +
                (firstName != null ? firstName : "");
    }

    /**
     * Overload that keeps the drawer enabled.
     */
    public void initBaseActivity() {
        initBaseActivity(false);
    }

    /**
     * When offline it does nothing and the error panel stays visible; when online it hides the
     * panel and shows the spinner, and it does not start a reload itself.
     */
    public void refreshNow() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            mErrorLayout.setVisibility(View.GONE);
            showBaseProgress();
        }
    }

    /**
     * Binds the shared views and configures the toolbar; it must follow setContentView because
     * every lookup searches the inflated base layout. With noDrawer the toolbar shows an up arrow
     * and the drawer is locked closed; otherwise the toolbar shows the menu icon.
     */
    public void initBaseActivity(boolean noDrawer) {
        // The error views are bound first because showContentView, called a few lines below,
        // touches mErrorLayout.
        mErrorMessage = (TextView) findViewById(R.id.base_error_text);
        mErrorButton = (Button) findViewById(R.id.btn_base_refresh);
        mErrorLayout = findViewById(R.id.layout_common_error);

        mBaseProgress = (ProgressBar) findViewById(R.id.base_progress);
        // Tints the indeterminate spinner with the app colour by multiplying it into the
        // drawable's pixels.
        final Drawable progressDrawable = mBaseProgress.getIndeterminateDrawable();
        progressDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.circular_progress_bar_color),
                PorterDuff.Mode.MULTIPLY);
        // Starts with the spinner hidden and the content visible; setBaseErrorMessage reverses
        // both on a connection failure.
        hideBaseProgress();
        showContentView();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerNavigation = findViewById(R.id.drawer_navigation);
        // First child of the navigation view's header container
        mDrawerHeader = mDrawerNavigation.getHeaderView(0);
        mDrawerRankIcon = mDrawerHeader.findViewById(R.id.drawer_rank_icon);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // Without an action bar neither mode is applied, so the drawer stays unlocked and
        // mHomeAsUpEnabled stays false.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            if (noDrawer) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                mHomeAsUpEnabled = true;
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_rexicon_32_menu);
            }
        }

        mDrawerNavigation.setNavigationItemSelectedListener(this);

        // Adds the top system inset to the header's top padding so the header clears the status
        // bar. The listener removes itself after the first call, because insets can be dispatched
        // again and each dispatch would add the inset once more.
        mDrawerHeader.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(final View v, final WindowInsets insets) {
                mDrawerHeader.setPaddingRelative(
                        mDrawerHeader.getPaddingStart(),
                        mDrawerHeader.getPaddingTop() + insets.getSystemWindowInsetTop(),
                        mDrawerHeader.getPaddingEnd(),
                        mDrawerHeader.getPaddingBottom());
                mDrawerHeader.setOnApplyWindowInsetsListener(null);
                return insets.consumeSystemWindowInsets();
            }
        });

        // The rank comes from stored preferences, so the icon shows the last saved rank rather
        // than a freshly fetched one.
        if (!mLimitAccess && LoginManager.instance.isLoggedIn()) {
            setDrawerRankIcon(RatingPrefs.getRankInt(this));
        }
    }

    /**
     * Sets the process-wide default locale and pushes it into the base context's resources, so
     * resources loaded afterwards use it; views already inflated keep their text.
     */
    public void changeLocale(Configuration config, Locale locale) {

        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources()
                .updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Shows the medallion for silver, gold, platinum or diamond; any other value hides the icon.
     */
    public void setDrawerRankIcon(int rank) {

        mDrawerRankIcon.setVisibility(View.VISIBLE);
        if (rank == RankType.SILVER.getValue()) {
            mDrawerRankIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.medallion_silver));
        } else if (rank == RankType.GOLD.getValue()) {
            mDrawerRankIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.medallion_gold));
        } else if (rank == RankType.PLATINUM.getValue()) {
            mDrawerRankIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.medallion_platinum));
        } else if (rank == RankType.DIAMOND.getValue()) {
            mDrawerRankIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.medallion_diamond));
        } else {
            mDrawerRankIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to do on success; this class only reacts to failures in onAuthError.
     */
    @Override
    public void onAuthSuccess(final TokenWrapper<Object> tokenWrapper) {
    }

    /**
     * Does nothing if called before initBaseActivity has bound the spinner.
     */
    public void showBaseProgress() {
        if (mBaseProgress != null) {
            mBaseProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideBaseProgress() {
        if (mBaseProgress != null) {
            mBaseProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Requires initBaseActivity to have bound mErrorLayout.
     */
    public void showContentView() {
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    public void hideContentView() {
        findViewById(R.id.content_frame).setVisibility(View.GONE);
    }

    /**
     * Switches to the connection error panel: content and spinner are hidden, and the button gets
     * a RefreshClickListener for this activity.
     */
    public void setBaseErrorMessage() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorMessage.setText(getString(R.string.cannot_connect_error));
        mErrorButton.setText(getString(R.string.refresh_button));
        mErrorButton.setOnClickListener(new RefreshClickListener(this));
        hideContentView();
        hideBaseProgress();
    }

    /**
     * Writes into the toolbar's own title view, because initBaseActivity turns off the action
     * bar's built-in title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.action_bar_title)).setText(title);
    }

    /**
     * Records the current tab, saves its bottom navigation position under a key prefixed with the
     * hashed user name so each user keeps their own value, and highlights the tab if the bar
     * exists. For a tab at position 2 the saved entry is the hash followed by current_screen_mode,
     * with value 2.
     */
    public void setBottomNavigationSelected(NavigationTab screen) {

        mCurrentAppScreen = screen;

        int position = screen.getBottomNavigationPosition();
        // Reassigns the shared preference handle before use, so the write goes to the
        // package-named file even if nothing has set it yet.
        RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = RatingPrefs.sPrefs.edit();
        editor.putInt(RatingPrefs.getHashedUsername(this) + "current_screen_mode", position);
        editor.apply();

        if (mBottomNavigationFragment != null) {
            mBottomNavigationFragment.setSelectedPosition(screen.getBottomNavigationPosition());
        }
    }

    /**
     * Showing slides the placeholder up only if it was hidden, adds the fragment once, then syncs
     * both badges from RatingDefaults. Hiding slides the placeholder down only if it was visible
     * and removes whatever fragment is in the container.
     */
    public void showBottomNavigation(boolean isShow) {

        if (isShow) {
            View dummyView = findViewById(R.id.bottom_navigation_dummy);
            if (dummyView.getVisibility() == View.GONE) {
                dummyView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                dummyView.startAnimation(animation);
            }

            // The fragment is added only while the field is null; later calls reuse it and only
            // refresh the badges.
            if (mBottomNavigationFragment == null) {
                mBottomNavigationFragment = new BottomNavigationFragment();
                mBottomNavigationFragment.itemClickListener = mBottomNavigationListener;

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.bottom_navigation_container, mBottomNavigationFragment, null);
                fragmentTransaction.commit();

            }

            // A value of exactly 1 shows the coupon badge; anything else hides it, including the 0
            // set by logout or by opening the coupon screen.
            if (RatingDefaults.defaultDuration == 1) {
                showCouponBadge();
            } else {
                hideCouponBadge();
            }

            // Same rule for the campaign badge, driven by defaultMinFrequency, which logout, the
            // campaign screen and campaign pushes reset to 0.
            if (RatingDefaults.defaultMinFrequency == 1) {
                showCampaignBadge();
            } else {
                hideCampaignBadge();
            }
        } else {
            View dummyView = findViewById(R.id.bottom_navigation_dummy);
            if (dummyView.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                // Fill-after is off, so the view does not hold the last animated frame once the
                // animation ends.
                animation.setFillAfter(false);
                dummyView.setVisibility(View.GONE);
                dummyView.startAnimation(animation);
            }

            // Looks the fragment up by container rather than through the field, so it also removes
            // a fragment added by updateTheme.
            Fragment bottomNavigation = getSupportFragmentManager().findFragmentById(R.id.bottom_navigation_container);
            if (bottomNavigation != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(bottomNavigation);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Maps a clicked tab position back to its tab, opens it, and sends an analytics side-menu
     * event plus an IamTracker page view; a position that matches no listed tab is ignored.
     */
    public class BottomNavigationListener implements BottomNavigationFragment.OnItemClickListener {
        @Override
        public void onItemClick(int position) {

            if (position == NavigationTab.SHOP.getBottomNavigationPosition()) {
                openScreen(NavigationTab.SHOP);
                AnalyticsTracker.getInstance().trackNaviSideMenu(NavigationTab.SHOP.getTrackId());
                IamTracker.getInstance().sendEvent("PageView", "Partner Map", "screenname", "Partner Map");
            } else if (position == NavigationTab.POINT_HISTORY.getBottomNavigationPosition()) {
                openScreen(NavigationTab.POINT_HISTORY);
                AnalyticsTracker.getInstance().trackNaviSideMenu(NavigationTab.POINT_HISTORY.getTrackId());
                IamTracker.getInstance().sendEvent("PageView", "Point History", "screenname", "Point History");
            } else if (position == NavigationTab.BARCODE.getBottomNavigationPosition()) {
                openScreen(NavigationTab.BARCODE);
                AnalyticsTracker.getInstance().trackNaviSideMenu(NavigationTab.BARCODE.getTrackId());
                IamTracker.getInstance().sendEvent("PageView", "Barcode Screen", "screenname", "Barcode Screen");
            } else if (position == NavigationTab.CAMPAIGN.getBottomNavigationPosition()) {
                openScreen(NavigationTab.CAMPAIGN);
                AnalyticsTracker.getInstance().trackNaviSideMenu(NavigationTab.CAMPAIGN.getTrackId());
                IamTracker.getInstance().sendEvent("PageView", "Campaign-List", "screenname", "Campaign");
            } else if (position == NavigationTab.COUPON.getBottomNavigationPosition()) {
                openScreen(NavigationTab.COUPON);
                AnalyticsTracker.getInstance().trackNaviSideMenu(NavigationTab.COUPON.getTrackId());
                IamTracker.getInstance().sendEvent("PageView", "Coupon", "screenname", "Coupon");
            }
        }
    }

    /**
     * Sets both badge slots, 3 as used by the coupon badge and 4 as used by the campaign badge,
     * but only when the campaign badge setting is enabled; hideNewBadge clears both without that
     * check.
     */
    public void showNewBadge() {
        if (mBottomNavigationFragment != null && RatingPrefs.isCampaignBadgeEnabled(getBaseContext())) {
            mBottomNavigationFragment.setBadgeText(3, NEW_BADGE_TEXT);
            mBottomNavigationFragment.setBadgeText(4, NEW_BADGE_TEXT);
        }
    }

    public void hideNewBadge() {
        if (mBottomNavigationFragment != null) {
            mBottomNavigationFragment.setBadgeText(3, null);
            mBottomNavigationFragment.setBadgeText(4, null);
        }
    }

    public void showCouponBadge() {
        if (mBottomNavigationFragment != null) {
            mBottomNavigationFragment.setBadgeText(3, NEW_BADGE_TEXT);
        }
    }

    public void hideCouponBadge() {
        if (mBottomNavigationFragment != null) {
            mBottomNavigationFragment.setBadgeText(3, null);
        }
    }

    public void showCampaignBadge() {
        if (mBottomNavigationFragment != null) {
            mBottomNavigationFragment.setBadgeText(4, NEW_BADGE_TEXT);
        }
    }

    public void hideCampaignBadge() {
        if (mBottomNavigationFragment != null) {
            mBottomNavigationFragment.setBadgeText(4, null);
        }
    }

    /**
     * Replaces the bottom navigation fragment, optionally with a fade animation.
     */
    public void updateTheme(boolean isAnimated) {
        // Always builds a new fragment and replaces whatever is in the container, even if one
        // exists; the field then points to the new fragment so badge calls reach it.
        mBottomNavigationFragment = new BottomNavigationFragment();
        mBottomNavigationFragment.itemClickListener = mBottomNavigationListener;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (isAnimated) {
            // Fade in for the new fragment and fade out for the old one; the zeros leave
            // back-stack pop transitions unanimated.
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        }
        fragmentTransaction.replace(R.id.bottom_navigation_container, mBottomNavigationFragment, null);
        fragmentTransaction.commit();
    }

    /**
     * Maps a drawer item to a tab, sends the analytics event, opens the screen, then sends the
     * matching page view. Unknown ids return false before the drawer is closed. It returns false
     * even after handling, so the drawer does not mark the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {

        final NavigationTab screen;

        switch (item.getItemId()) {
            case R.id.nav_card_registration:
                screen = NavigationTab.CARD;
                break;

            case R.id.nav_delete_account:
                screen = NavigationTab.DELETE_ACCOUNT;
                break;

            case R.id.nav_help:
                screen = NavigationTab.HELP;
                break;

            case R.id.nav_service_messages:
                screen = NavigationTab.SERVICES_MESSAGE;
                break;

            case R.id.nav_settings:
                screen = NavigationTab.SETTINGS;
                break;

            case R.id.nav_user_guide:
                screen = NavigationTab.USER_GUIDE;
                break;

            default:
                return false;
        }

        AnalyticsTracker.getInstance().trackNaviSideMenu(screen.getTrackId());
        openScreen(screen);

        // Second pass over the same id, for page view events only; account deletion has no page
        // view event and falls to the default branch.
        switch (item.getItemId()) {
            case R.id.nav_card_registration:
                IamTracker.getInstance().sendEvent("PageView", "Card-Management", "screenname", "Card-Management");
                break;

            case R.id.nav_help:
                IamTracker.getInstance().sendEvent("PageView", "Help", "screenname", "Help");
                break;

            case R.id.nav_user_guide:
                IamTracker.getInstance().sendEvent("PageView", "User Guide", "screenname", "User-Guide");
                break;

            case R.id.nav_settings:
                IamTracker.getInstance().sendEvent("PageView", "Settings", "screenname", "Settings");
                break;

            case R.id.nav_service_messages:
                IamTracker.getInstance().sendEvent("PageView", "Jalritix", "screenname", "Jalritix");
                break;
            default:
                break;
        }

        // Close navigation drawer after selection.
        mDrawerLayout.closeDrawer(Gravity.START);
        return false;
    }

    /**
     * Starts the activity for the tab, then finishes this one through doFinish, so navigating
     * replaces the current screen. Reselecting the current tab does nothing, except the barcode
     * tab, which always reopens. Help, barcode, account deletion and user guide start with the
     * default transition; the other targets pass FLAG_ACTIVITY_NO_ANIMATION.
     */
    private void openScreen(final NavigationTab screen) {

        if (mCurrentAppScreen == screen && screen != NavigationTab.BARCODE) {
            return; // screen is already open
        }

        switch (screen) {
            case POINT_HISTORY:
                startActivity(
                        new Intent(this, WebViewActivity.class)
                                .setData(Uri.parse("https://account.example/history/?scid=pp_and_history_tab"))
                                .putExtra(EXTRA_TITLE, getString(R.string.point_history))
                                .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.POINT_HISTORY)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case SERVICES_MESSAGE:
                startActivity(
                        new Intent(this, ServiceMessageActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case SHOP:
                startActivity(
                        new Intent(this, PartnerShopWebViewActivity.class)
                                .setData(Uri.parse("https://portal.example/link/app/merchantmap/"))
                                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case CARD:
                startActivity(
                        new Intent(this, CardListActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case HELP:
                startActivity(new Intent(this, WebViewActivity.class)
                        .setData(Uri.parse("https://portal.example/link/help/?scid=wi_rpc_app_help"))
                        .putExtra(EXTRA_TITLE, getString(R.string.screen_help))
                        .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.HELP));
                break;
            case BARCODE:
                // If this is already the card screen, its bottom sheet is collapsed before the new
                // instance starts and this one finishes.
                mTapOtbFlg = true;
                if (this instanceof MyCardActivity) {
                    ((MyCardActivity) this).collapseBottomSheet();
                }
                startActivity(new Intent(this, MyCardActivity.class));
                break;
            case SETTINGS:
                startActivity(
                        new Intent(this, SettingsActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case DELETE_ACCOUNT:
                startActivity(
                        new Intent(this, WebViewActivity.class)
                                .setData(Uri.parse("https://portal.example/link/app/account_deletion/"))
                                .putExtra(EXTRA_TITLE, getString(R.string.option_delete_account))
                                .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.DELETE_ACCOUNT));
                break;
            case COUPON:
                // Clearing the coupon flag before leaving means the next showBottomNavigation
                // hides the coupon badge.
                RatingDefaults.defaultDuration = 0;
                startActivity(new Intent(this, WebViewActivity.class)
                        .setData(Uri.parse("https://portal.example/coupons/login/"))
                        .putExtra(EXTRA_TITLE, getString(R.string.screen_coupon))
                        .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.COUPON)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case USER_GUIDE:
                startActivity(new Intent(this, TutorialActivity.class)
                        .putExtra("pointpartner.intent.extra.LOGIN", false));
                break;
            case CAMPAIGN:
                // Clearing the campaign flag before leaving means the next showBottomNavigation
                // hides the campaign badge.
                RatingDefaults.defaultMinFrequency = 0;
                startActivity(new Intent(this, WebViewActivity.class)
                        .setData(Uri.parse("https://portal.example/link/app/campaign/?scid=app_rpc_app_campaign"))
                        .putExtra(EXTRA_TITLE, getString(R.string.screen_campaigns))
                        .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.CAMPAIGN)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
        }

        // Runs for every tab that passes the early return; subclasses can override doFinish to
        // change what happens to this activity.
        doFinish();
    }

    /**
     * Hook called after navigation; by default it finishes this activity.
     */
    public void doFinish() {

        finish();
    }

    /**
     * For push launches it marks the push read, asks for verification when needed, records the
     * push open, clears the campaign badge for campaign pushes and saves whether this was a
     * partner shop push. For every launch it reads the limited-access flag.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        if (intent.getBooleanExtra(ARG_PUSH, false)) {

            setReadPushMessage(getIntent());

            // Jump to verification page first
            if (isTaskRoot() || RatingPrefs.isVerificationPending(this)) {
                verifyUser();
            }

            NlbUtils.trackPushOpen(getIntent());

                if (Objects.equals(getIntent().getStringExtra(EXTRA_TITLE), getString(R.string.screen_campaigns))) {
                    hideCampaignBadge();
                    RatingDefaults.defaultMinFrequency = 0;
                }

            // Marks this instance as opened from a push; this is the only assignment in this
            // class.
            mIamPushFlg = true;

            // Reassigns the shared preference handle so the reads and writes below use the
            // package-named file.
            RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            Boolean isLaunchFromPush = RatingPrefs.sPrefs.getBoolean("push_service_launch", Boolean.FALSE);
            // True only when push_service_launch was recorded, the push title equals the shop
            // screen title, and mFirstLaunch is still false at this point.
            boolean isFromPartnerShopPush = isLaunchFromPush && Objects.equals(getIntent().getStringExtra(EXTRA_TITLE),
                                                                               getString(R.string.screen_title_shop)) && !mFirstLaunch;
            RatingPrefs.sPrefs.edit().putBoolean("launch_from_push_partnershop", isFromPartnerShopPush).apply();
        }

        /* Set limited access flag */
        mLimitAccess = getIntent().getBooleanExtra(EXTRA_LIMIT_ACCESS, false);
        mFirstLaunch = true;
        // Runs for every launch, so push_service_launch is consumed by the first activity created
        // after it was set.
        RatingPrefs.sPrefs.edit().putBoolean("push_service_launch", false).apply();
    }

    /**
     * Handles a push delivered to a running instance: it marks the push read, reloads messages
     * when this is a ServiceMessageActivity and the network is up, sends a notification event, and
     * clears the campaign badge for campaign pushes. Unlike onCreate it never asks for
     * verification.
     */
    @Override
    public void onNewIntent(final Intent intent) {

        super.onNewIntent(intent);

        if (intent.getBooleanExtra(ARG_PUSH, false)) {

            setReadPushMessage(intent);

            // Exact class comparison, so a subclass of ServiceMessageActivity is not reloaded.
            if (Objects.equals(getClass(), ServiceMessageActivity.class)) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    ((ServiceMessageActivity) this).reloadContent();
                }
            }
            IamTracker.getInstance().sendEvent("Notification", "Push notification", "notification", "pushnotification");
            if (Objects.equals(intent.getStringExtra(EXTRA_TITLE), getString(R.string.screen_campaigns))) {
                hideCampaignBadge();
                RatingDefaults.defaultMinFrequency = 0;
            }
        }
    }

    /**
     * Cancels the jid fetch started in onResume, then unregisters the logout receiver when access
     * is not limited.
     */
    @Override
    public void onStop() {

        if (mAuthAsyncTask != null) {
            mAuthAsyncTask.cancel(true);
        }

        if (!mLimitAccess) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // currently registered; that case is ignored.
                unregisterReceiver(mLogoutReceiver);
            } catch (IllegalArgumentException ignored) {
                // do nothing
            }
        }
        super.onStop();
    }

    @Override
    public void onPause() {

        // Clears the current-activity record set in onResume and resets the from-background flag.
        super.onPause();
        ActivityTracking.CurrentActivity.clear();

        RatingPrefs.setFromBackground(false);
    }

    /**
     * Authenticates the user, which is necessary to make api requests.
     */
    @Override
    public void onResume() {

        // Without a login, unless access is limited, it logs out and returns early, skipping the
        // jid fetch, the root warning and the activity tracking.
        super.onResume();

        if (!mLimitAccess && !LoginManager.instance.isLoggedIn()) {
            onLoggedOut(this);
            return;
        }
        if (!mLimitAccess) {
            // The returned task is kept so onStop can cancel it.
            mAuthAsyncTask = ErrorReporter.fetchValue("jid", this);
        }
        // Runs on every resume that gets this far, including limited-access ones.
        RootCheckDialog.getInstance().showRootWarning(this);

        ActivityTracking.CurrentActivity.set(this);
    }

    /**
     * Clears the verification pending flag whatever the result; any result other than RESULT_OK
     * finishes this activity. Other request codes go to the superclass so its normal result
     * handling, such as delivery to fragments, still happens.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Check which intent or result we came back to
        switch (requestCode) {
            case REQUEST_VERIFY:
                RatingPrefs.setVerificationPending(this, false);
                // Verification failed, so close the app
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the profile name into the drawer header and listens for logout broadcasts.
     */
    @Override
    public void onStart() {
        // Reads the drawer state here, so the subclass's onCreate must already have called
        // initBaseActivity to bind mDrawerLayout.
        super.onStart();

        RatingPrefs.setHamburgerMenuOpen(getApplicationContext(), mDrawerLayout.isDrawerOpen(Gravity.START));

        if (!mLimitAccess) {
            new ProfileLoadTask().execute();

            // Matches only this action with a package-scheme data URI whose authority is this
            // app's package name, so broadcasts of the same action aimed at other packages are not
            // received.
            IntentFilter filter = new IntentFilter("jp.co.valvilio.sdtd.user.APP_LOGOUT");
            filter.addDataScheme("package");
            filter.addDataAuthority(getApplicationContext().getPackageName(), null);
            registerReceiver(mLogoutReceiver, filter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen once the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Recorded for every options item, not only the home button.
        RatingPrefs.setHamburgerMenuOpen(getApplicationContext(), true);
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (mHomeAsUpEnabled) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
                trackNaviDrawerClick(mCurrentAppScreen);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the shop and barcode tabs trigger the custom hook; the other tabs track nothing here.
     */
    private void trackNaviDrawerClick(NavigationTab screen) {
        switch (screen) {
            case SHOP:
                customTrackNaviDrawer();
                break;
            case BARCODE:
                customTrackNaviDrawer();
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook that subclasses can override to send their own drawer tracking.
     */
    public void customTrackNaviDrawer() {
    }

    /**
     * Passes the _pnp_reserved extra, null when absent, to RegularPushHistoryDaoImpl on the shared
     * request queue to record the push.
     */
    private void setReadPushMessage(Intent intent) {

        final String pushCounter = intent.getStringExtra("_pnp_reserved");

        // Get central request queue
        final RequestQueue requestQueue = PromoSdk.instance.getRequestQueue();

        RegularPushHistoryDaoImpl regularPushHistoryDao = new RegularPushHistoryDaoImpl(
                requestQueue);

        regularPushHistoryDao.fetchRegularSetPushHistoryData(pushCounter);

    }

    /**
     * Jid fetch started in onResume; it stays null for limited access, which onStop checks before
     * cancelling.
     */
    private AsyncTask mAuthAsyncTask;

    /**
     * Fetches the first and last name off the main thread and writes the display name into the
     * drawer header. A LoginException from either the user id lookup or the fetch makes
     * doInBackground return null.
     */
    public class ProfileLoadTask extends AsyncTask<Void, Void, AccountInfo> {

        public String username;
        public AccountStore profileSource = LoginManager.instance.getSessionStore();

        @Override
        public AccountInfo doInBackground(final Void[] params) {

            try {

                final Set<String> properties =
                        new HashSet<>(Arrays.asList("_firstName",
                                "_lastName"));

                username = LoginManager.instance.getApiClient().getLoggedInUserId();

                // The session store is cast to ProfileRepository, and only the two name fields are
                // requested.
                return ((ProfileRepository) profileSource).fetchProfile(username, properties);
            } catch (LoginException ignore) {
            }

            return null;
        }

        @Override
        public void onPostExecute(final AccountInfo profile) {

            super.onPostExecute(profile);

            final String name;
            if (profile != null) {
                name = getFullName(profile);
            } else {
                // When the profile could not be fetched, the bare user name is shown. It is null
                // if getLoggedInUserId itself threw.
                name = username;
            }

            ((TextView) mDrawerHeader.findViewById(R.id.profile_name)).setText(name);
        }
    }

    /**
     * Type 0 returns without doing anything. Any other type opens the verification screen for a
     * result, with privacy, help and password reset links taken from string resources and wrapped
     * by ErrorReporter.wrapUrl. The pending flag is set after starting, so an unfinished
     * verification is retried on the next push launch until onActivityResult clears it.
     */
    private void verifyUser() {
        int verificationType = RatingPrefs.getVerificationType(this);

        // 0: no verification required
        if (verificationType != 0) {
            getText(R.string.user__fingerprint_default_message).toString();
            String ppUrl = getText(R.string.user__privacy_policy_default_url).toString();
            String helpUrl = getText(R.string.user__help_default_url).toString();
            String passwordResetUrl = getText(R.string.user__forgot_password_default_url).toString();


            // 2: fingerprint may be used besides the password
            boolean biometricAllowed = verificationType == 2;
            Intent intent = new Intent(this, VerificationActivity.class);
            intent.putExtra("message", "");
            if (passwordResetUrl != null)
                intent.putExtra("passwordResetIntent", ErrorReporter.wrapUrl(passwordResetUrl));
            if (ppUrl != null)
                intent.putExtra("ppIntent", ErrorReporter.wrapUrl(ppUrl));
            if (helpUrl != null)
                intent.putExtra("helpIntent", ErrorReporter.wrapUrl(helpUrl));
            intent.putExtra("fingerprintEnabled", biometricAllowed);
            startActivityForResult(intent, REQUEST_VERIFY);
            RatingPrefs.setVerificationPending(this, true);
        }
    }
}

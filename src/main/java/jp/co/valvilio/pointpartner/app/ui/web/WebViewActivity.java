/*
 * Hosts a single web-view fragment, tagged "webview", and sets bottom navigation, title and back
 * behaviour around it from intent extras. onCreate reads the screen tab and title and calls
 * setWebViewFragment. That method either creates the fragment with the intent's data URL or reuses
 * the existing one and loads the new URL. Push intents arriving in onNewIntent reload, switch tabs
 * or start a fresh activity. Back presses go to the drawer, then web history, and only then
 * finish, possibly opening the card screen; finishing from the point-history tab may show a
 * feedback dialog.
 */
package jp.co.valvilio.pointpartner.app.ui.web;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.core.app.TaskStackBuilder;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.nav.BaseActivity;
import app.nav.NavigationTab;
import app.promo.PromoSdk;
import app.rating.NetworkUtils;
import app.rating.RatingManager;
import app.rating.RatingPrefs;
import app.auth.token.IamTracker;
import app.points.mobile.main.ui.nlb.NlbUtils;
import auth.login.LoginManager;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.feedback.FeedbackDialogActivity;

public class WebViewActivity extends BaseActivity implements WebViewFragment.WebViewListener {

    public static final String APP_SCREEN = "rakuten.intent.extra.APP_SCREEN";
    public static final String EXTRA_TITLE = "rakuten.intent.extra.TITLE";

    private static final String WEB_FRAGMENT_TAG = "webview";
    /**
     * Compared with the FROM_OPEN_SERVICE_MESSAGE extra. These values follow the "class " plus
     * name form that Class.toString() produces, so the extra must hold that string form of the
     * calling class to match.
     */
    private static final String FROM_OPEN_SERVICE_CLASS = "class jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity";
    private static final String FROM_ABOUT_CLASS = "class jp.co.valvilio.pointpartner.app.ui.settings.AboutSettingsActivity";
    public static final String FROM_OPEN_SERVICE_MESSAGE = "from_open_service_message";
    private NavigationTab appScreen;
    private WebViewFragment mWebViewFragment;
    private String mScreenTitle;
    /**
     * When true, the next back press skips web history and the card-screen logic and simply goes
     * back once.
     */
    private boolean mFromOpenServiceMessageFlg;

    private void setWebViewFragment(Intent intent) {

        String url = intent.getDataString();
        boolean isTitleConstant;
        // An empty title extra falls back to the point card title and passes isTitleConstant false
        // to the fragment; a non-empty title is passed as constant.
        if (TextUtils.isEmpty(mScreenTitle)) {
            mScreenTitle = this.getString(R.string.r_point_card_title);
            isTitleConstant = false;
        } else {
            isTitleConstant = true;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Looking up by tag reuses a fragment already attached instead of adding a second copy.
        // That covers one restored after recreation or one already present when onNewIntent calls
        // here again.
        mWebViewFragment = (WebViewFragment) fm.findFragmentByTag(WEB_FRAGMENT_TAG);

        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(isTitleConstant);
            Bundle args = new Bundle();
            // A new fragment receives its URL through arguments; an existing one loads it directly
            // in the else branch.
            args.putString("rakuten.intent.extra.URL", url);
            mWebViewFragment.setArguments(args);
            transaction.add(R.id.fragment_holder, mWebViewFragment, WEB_FRAGMENT_TAG);
        } else {
            transaction.show(mWebViewFragment);
            mWebViewFragment.setIsTitleConstant(isTitleConstant);
            mWebViewFragment.loadNewUrl(url);
        }

        mWebViewFragment.setAppScreen(appScreen);

        // Committing is skipped once the activity is finishing; the fragment has still been given
        // its screen tab above.
        if (!isFinishing()) {
            transaction.commit();
        }

        setTitle(mScreenTitle);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        appScreen = (NavigationTab) getIntent().getSerializableExtra(APP_SCREEN);
        mScreenTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // Screens without a tab, plus delete-account and help, hide the bottom navigation; others
        // show it with their tab selected.
        if (appScreen == null || appScreen == NavigationTab.DELETE_ACCOUNT || appScreen == NavigationTab.HELP) {
            initBaseActivity(true);
            showBottomNavigation(false);
        } else {
            initBaseActivity(false);
            showBottomNavigation(true);
            setBottomNavigationSelected(appScreen);
            if (appScreen == NavigationTab.POINT_HISTORY) {
                // Visits to the point-history tab are recorded for the rating logic that finish
                // consults later.
                RatingManager.INSTANCE.accessed(this);
            }
        }

        mFromOpenServiceMessageFlg = false;
        // Either matching caller makes the first back press bypass web history.
        if(Objects.equals(getIntent().getStringExtra(FROM_OPEN_SERVICE_MESSAGE), FROM_OPEN_SERVICE_CLASS) ||
        Objects.equals(getIntent().getStringExtra(FROM_OPEN_SERVICE_MESSAGE), FROM_ABOUT_CLASS)){
            mFromOpenServiceMessageFlg = true;
        }

        setWebViewFragment(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebViewFragment = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents flagged as push are handled; others are ignored here.
        if(intent.getBooleanExtra("Push",false)){
            NavigationTab newAppScreen = (NavigationTab) intent.getSerializableExtra(APP_SCREEN);
            // Copying the push flag and report ID into the current intent lets
            // onOptionsItemSelected and onBackPressed see the push origin later.
            getIntent().putExtra("Push",intent.getBooleanExtra("Push",false));
            getIntent().putExtra("reportId",intent.getStringExtra("reportId"));

            // Equal screens, including both null, only reload the fragment with the new URL.
            if (appScreen == newAppScreen) {
                // need to reload URL in the Webview fragment
                setWebViewFragment(intent);
            } else if (appScreen != null && newAppScreen != null) {
                // need to change the bottom nav item and reload the webview fragment with new content
                setBottomNavigationSelected(newAppScreen);
                if (newAppScreen == NavigationTab.POINT_HISTORY) {
                    RatingManager.INSTANCE.accessed(this);
                }

                appScreen = newAppScreen;
                // Set before setWebViewFragment, so an empty title extra falls back to the default
                // title there.
                mScreenTitle = intent.getStringExtra(WebViewActivity.EXTRA_TITLE);
                setTitle(mScreenTitle);
                setWebViewFragment(intent);
            } else  {
                // need to open a new webview activity
                Intent newIntent = new Intent();
                newIntent.setClass(this, WebViewActivity.class);
                newIntent.setData(intent.getData());

                // Reached when exactly one screen is null. With a new tab, this activity finishes
                // and the replacement starts with CLEAR_TOP and SINGLE_TOP. With no tab, a second
                // web view opens on top carrying only the URL.
                if (newAppScreen != null)
                {
                    newIntent.putExtra(WebViewActivity.EXTRA_TITLE, intent.getStringExtra(EXTRA_TITLE));
                    newIntent.putExtra(APP_SCREEN, newAppScreen);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                }

                startActivity(newIntent);
            }
        }
    }

    @Override
    public void onHasTitle(final String title) {
        setTitle(title);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the feedback dialog starts as this screen closes; the prompt
        // applies only to the point-history tab.
        if (appScreen != null && appScreen == NavigationTab.POINT_HISTORY) {
            if (RatingManager.INSTANCE.showRatingPopUpDialog(this)) {
                Intent inFeedback = new Intent(this, FeedbackDialogActivity.class);
                inFeedback.putExtra("extra.AUTO_TRIGGERED", true);
                startActivity(inFeedback);
            }
        }
        // Zero resources turn off the closing animation.
        overridePendingTransition(0,0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            if(getIntent().getBooleanExtra("Push",false)) {
                // When a push opened this as the task root, the parent stack is built so up
                // navigation leads back into the app.
                if (isTaskRoot()) {
                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(this);
                    taskStackBuilder.startActivities();
                }
            }
            // On help and delete-account screens, which have no bottom navigation, up also opens
            // the card screen; the item is still passed to super.
            if(appScreen == NavigationTab.HELP || appScreen == NavigationTab.DELETE_ACCOUNT) {
                startActivity(new Intent(WebViewActivity.this, MyCardActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first and the press goes no further.
        if(RatingPrefs.isHamburgerMenuOpen(getApplicationContext())){
            RatingPrefs.setHamburgerMenuOpen(getApplicationContext(), false);
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if(mFromOpenServiceMessageFlg) {
            mFromOpenServiceMessageFlg = false;
            super.onBackPressed();
            return;
        }
        // goBack returning true means the page stepped back in its history, and the press ends
        // here.
        if (!mWebViewFragment.goBack()) {
            super.onBackPressed();
            if (LoginManager.instance.isLoggedIn()) {
                // Logged-in users are sent to the card screen after the activity finishes, unless
                // the skip flag or the terms launch flag applies.
                if (RatingPrefs.shouldSkipMyCard(this)) {
                    return;
                }
                Context applicationContext = getApplicationContext();
                // Also stores the opened preferences in RatingPrefs.sPrefs; the file is named
                // after the package and opened with mode 0, private.
                SharedPreferences preferences = RatingPrefs.sPrefs =
                        applicationContext.getSharedPreferences(applicationContext.getPackageName(), 0);
                // The key is the hashed username plus a suffix. When set, the flag is cleared and
                // the card screen is not opened, so it takes effect once.
                if (preferences.getBoolean(RatingPrefs.getHashedUsername(applicationContext) + "edy_tnc_launch_flg", false)) {
                    RatingPrefs.setEdyTncLaunchFlag(getApplicationContext(), false);
                    return;
                }
                Intent intent = new Intent(this, MyCardActivity.class);
                startActivity(intent);
            }
        } else {
            return;
        }
        // Reached whenever web history was exhausted and neither early return fired, whatever the
        // login state.
        String securityId = NetworkUtils.toSecurityId(LoginManager.instance.getApiClient().getLoggedInUserId());
        if (RatingPrefs.shouldShowMyCard(getApplicationContext(), securityId)) {
            Intent intent = new Intent(this, MyCardActivity.class);
            startActivity(intent);
        }

        // Same parent-stack rebuild as up navigation, so leaving a push-launched root screen does
        // not exit the app.
        if(getIntent().getBooleanExtra("Push",false)) {
            if (isTaskRoot()) {
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                taskStackBuilder.addParentStack(this);
                taskStackBuilder.startActivities();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Push tracking runs only when the non-login barcode is disabled or the login is one-time.
        if(!PromoSdk.instance.isNonLoginBarcodeEnabled() || NlbUtils.isOneTimeLogin()){
            if(mIamPushFlg) {
                // Clearing the flag first means one push is tracked once, even across later
                // resumes.
                mIamPushFlg = false;
                //Handle IAM push notification tracking
                IamTracker.getInstance().trackAppStart();
                IamTracker.getInstance().sendEvent("Notification", "Push notification", "notification", "pushnotification");
            }
        }

    }

    @Override
    public void onAccountCreated() {
        // finish here also runs the point-history rating check.
        finish();
    }

    @Override
    public void onAdditionalInfoRegistered() {
        // RESULT_OK lets the launching screen see that the additional info was registered before
        // this one closes.
        setResult(RESULT_OK);
        finish();
    }

}

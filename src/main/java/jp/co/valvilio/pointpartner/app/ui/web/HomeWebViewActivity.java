/*
 * Shows a web page under the app's bottom navigation, taking the page address from the intent's
 * data and the screen and title from its extras. onCreate stores both extras in fields before
 * setWebViewFragment uses the title and before the navigation selection uses the screen. A single
 * fragment, found by tag, is either added or shown again and pointed at the new address. When the
 * title equals the point history string, the rating manager is told on create, and on finish it
 * may cause an auto-triggered feedback screen to start. Back presses go to the fragment first.
 */
package jp.co.valvilio.pointpartner.app.ui.web;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.feedback.FeedbackDialogActivity;

import lib.app.common.points.feature.rating.RatingPopUpManager;
import lib.app.common.points.ui.base.AppScreen;
import lib.app.common.points.ui.base.BaseActivity;

/**
 * Hosts a web view fragment with the bottom navigation shown.
 */

public final class HomeWebViewActivity extends BaseActivity {

    public static final String APP_SCREEN = "rakuten.intent.extra.APP_SCREEN";
    public static final String EXTRA_TITLE = "rakuten.intent.extra.TITLE";
    private static final String WEB_FRAGMENT_TAG = "webview";

    private WebViewFragment mWebViewFragment;
    private String mScreenTitle;
    private AppScreen mAppScreen;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The cast result is null when the intent has no screen extra.
        mAppScreen = (AppScreen) getIntent().getSerializableExtra(APP_SCREEN);
        mScreenTitle = getIntent().getStringExtra(EXTRA_TITLE);
        initBaseActivity(false);
        showBottomNavigation(true);
        setWebViewFragment(getIntent());
        setBottomNavigationSelected(mAppScreen);

        // Records the point history access for the rating pop-up.

        if (getString(R.string.point_history).equals(mScreenTitle)) {
            RatingPopUpManager.INSTANCE.accessed(this);
        }
    }

    /**
     * Creates and sets webview fragment.
     *
     * @param intent activity's intent.
     */
    private void setWebViewFragment(final Intent intent) {
        final String url = intent.getDataString();
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // Looking up by tag finds a fragment already in the manager, such as one restored after
        // recreation, so a second copy is not added; the existing one is shown and given the new
        // address instead.
        mWebViewFragment = (WebViewFragment) manager.findFragmentByTag(WEB_FRAGMENT_TAG);
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(true);
            final Bundle args = new Bundle();
            args.putString("rakuten.intent.extra.URL", url);
            mWebViewFragment.setArguments(args);
            transaction.add(R.id.fragment_holder,
                    mWebViewFragment, WEB_FRAGMENT_TAG);
        } else {
            transaction.show(mWebViewFragment);
            mWebViewFragment.setIsTitleConstant(true);
            mWebViewFragment.loadNewUrl(url);
        }
        // While the activity is finishing, the transaction is never committed and the fragment
        // change is dropped.
        if (!isFinishing()) {
            transaction.commit();
        }
        setTitle(mScreenTitle);
    }

    @Override
    public void finish() {
        // The same title check as onCreate, so only the point history screen can lead to the
        // feedback screen.
        if (getString(R.string.point_history).equals(mScreenTitle)) {
            if (RatingPopUpManager.INSTANCE.showRatingPopUpDialog(this)) {
                final Intent feedbackIntent = new Intent(this,
                        FeedbackDialogActivity.class);
                // Flags the feedback screen as started by the rating check rather than by the
                // user.
                feedbackIntent.putExtra("extra.AUTO_TRIGGERED", true);
                startActivity(feedbackIntent);
            }
        }
        super.finish();
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when goBack returns false; otherwise the
        // press is consumed by the fragment.
        if (!mWebViewFragment.goBack()) {
            super.onBackPressed();
        }
    }
}

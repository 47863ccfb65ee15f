/*
 * Runs a swipeable tutorial in full-screen immersive mode. A ViewPager fed by TutorialPagerAdapter
 * drives both the dot indicator and PageChangeListener, which swaps the skip and close buttons by
 * page. Both buttons hand control to listener classes that receive this activity. The immersive
 * flags are applied again on create, on resume and each time the window regains focus. Resume also
 * registers the activity for in-app messages and shows the root warning, and pause unregisters it.
 */
package jp.co.valvilio.pointpartner.app.ui.launch;

import com.valvilio.tech.mobile.inappmessaging.runtime.InAppMessaging;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import auth.login.LoginManager;
import app.ui.extras.TutorialPagerAdapter;
import app.deeplink.TutorialSkipListener;
import app.deeplink.TutorialStartListener;
import app.auth.token.RootCheckDialog;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity extends FragmentActivity {

    public static final int INITIAL_PAGE = 0;

    public Button skipButton;
    public Button closeButton;

    /**
     * An inner, non-static class so it can reach the activity's button fields. Those fields must
     * be assigned before the pager gets this listener, as onCreate does.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int pos, float posOffset, int posOffsetPixel) {
            // No op
        }

        @Override
        public void onPageSelected(int pos) {

            // The last (sixth) page shows the close button instead of skip.
            pos += 1;
            if (pos == 6) {
                closeButton.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int pos) {
            // No op
        }
    }

    public final void hideSystemUi() {
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again. The
        // LAYOUT_ flags lay the content out as if the bars were absent, so it does not shift when
        // they appear.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. A logged-in user is then sent to the card screen,
        // while a logged-out user simply leaves.
        super.onBackPressed();

        if (LoginManager.instance.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, MyCardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();

        setContentView(R.layout.activity_tutorial);

        skipButton = (Button) findViewById(R.id.skip_button);
        closeButton = (Button) findViewById(R.id.close_button);

        getIntent().getBooleanExtra("pointpartner.intent.extra.LOGIN", true);

        closeButton.setOnClickListener(new TutorialStartListener(this));
        skipButton.setOnClickListener(new TutorialSkipListener(this));

        // Setup the tutorial and page viewer.
        ViewPager mViewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        mViewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new PageChangeListener());

        CircleIndicator circleIndicator = (CircleIndicator) findViewById(R.id.tutorial_circle_indicator);

        circleIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onPause() {
        super.onPause();
        InAppMessaging.instance().unregisterMessageDisplayActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so in-app messages target this screen only while
        // it is in front.
        InAppMessaging.instance().registerMessageDisplayActivity(this);
        hideSystemUi();
        // Runs on every resume rather than once in onCreate.
        RootCheckDialog.getInstance().showRootWarning(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
}

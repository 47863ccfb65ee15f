/*
 * Hosts the survey, service message and push history fragments on one screen and coordinates their
 * reloads and its offline state. onCreate finds the three fragments by the tags survey,
 * service_messages and push_history; a tag with no fragment leaves its field null. When the
 * network is down, onStart flags all three for reload and shows the error view. reloadContent
 * reloads all three together once the network is back. mErrorLayout, mErrorMessage, mErrorButton,
 * mDrawerNavigation and mIamPushFlg are inherited from BaseActivity.
 */
package jp.co.valvilio.pointpartner.app.jalritix.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.nav.BaseActivity;
import app.nav.NavigationTab;
import app.jalritix.ui.ServiceMessageCheckTask;
import app.jalritix.ui.ServiceMessageRetryClickListener;
import app.auth.token.IamTracker;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public class ServiceMessageActivity extends BaseActivity {
    /**
     * All three are set together in an offline onStart and cleared together only when all are set
     * and the network is back.
     */
    public boolean surveyReloadNeeded = false;
    public boolean serviceReloadNeeded = false;
    public boolean pushReloadNeeded = false;

    public ServiceMessageFragment serviceMessageFragment;
    public PushHistoryItemFragment pushHistoryFragment;
    public SurveyFragment surveyFragment;

    /**
     * Needs all three fragment fields to be non-null. The survey fragment hides its views before
     * its view model loads; the other two switch to their own loading state.
     */
    public void reloadContent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showContentView();
            surveyFragment.hideLoadingViews();
            surveyFragment.viewModel.load();
            serviceMessageFragment.loadServiceMessages();
            pushHistoryFragment.loadPushHistory();
        } else {
            showNetworkError();
        }
    }

    public void postRefresh() {
        // A Handler built without a looper uses the current thread's looper, so the task runs in a
        // later pass of that queue and not inside this call.
        new Handler().post(new ServiceMessageCheckTask(this));
    }

    /**
     * Reuses the base class's error views. setOnClickListener replaces any earlier listener, so
     * repeated calls leave one retry listener.
     */
    public final void showNetworkError() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorMessage.setText(getString(R.string.cannot_connect_error));
        mErrorButton.setText(getString(R.string.refresh_button));
        mErrorButton.setOnClickListener(new ServiceMessageRetryClickListener(this));
        hideContentView();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation ids turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The card screen is opened after the default back handling runs, not in place of it.
        super.onBackPressed();
        // A set flag is only cleared; otherwise the card screen is opened
        if (RatingPrefs.isHamburgerMenuOpen(this.getApplicationContext())) {
            RatingPrefs.setHamburgerMenuOpen(this.getApplicationContext(), false);
        } else {
            Intent intent = new Intent(this, MyCardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_message);

        initBaseActivity();

        setTitle(getString(R.string.screen_service_messages));

        showBottomNavigation(true);
        setBottomNavigationSelected(NavigationTab.SERVICES_MESSAGE);
        mDrawerNavigation.setCheckedItem(R.id.nav_service_messages);

        // findFragmentByTag returns null for an unknown tag and the cast lets null through, so a
        // missing fragment only shows up where its field is used.
        FragmentManager fm = getSupportFragmentManager();
        surveyFragment = (SurveyFragment) fm.findFragmentByTag("survey");
        serviceMessageFragment = (ServiceMessageFragment) fm.findFragmentByTag("service_messages");
        pushHistoryFragment = (PushHistoryItemFragment) fm.findFragmentByTag("push_history");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before tracking, so the app-start and notification events are sent
        // once for each time the flag is set, not on every resume.
        if (mIamPushFlg) {
            mIamPushFlg = false;
            IamTracker.getInstance().trackAppStart();
            IamTracker.getInstance().sendEvent(
                    "Notification",
                    "Push notification",
                    "notification",
                    "pushnotification");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            surveyReloadNeeded = true;
            serviceReloadNeeded = true;
            pushReloadNeeded = true;
            showNetworkError();
            NlbUtils.sendInfoListEvent("cnt.btn", "Panda Error");
        } else {
            // All three flags are only set after an offline onStart. In that case the content view
            // is shown again and the flags are reset.
            if (surveyReloadNeeded
                    && serviceReloadNeeded
                    && pushReloadNeeded) {
                showContentView();
                surveyReloadNeeded = false;
                serviceReloadNeeded = false;
                pushReloadNeeded = false;
            }
        }
    }
}

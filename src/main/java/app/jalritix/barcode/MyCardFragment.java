/*
 * Card screen for users without a login. It inflates the card layout, gets a LoginPopupViewModel
 * from the shared factory and registers itself as that model's navigator, so navigation requests
 * come back here as activity launches. The menu items and their custom action views both end in
 * onOptionsItemSelected. That method logs an analytics event and then calls back through the
 * model's navigator. The firstAttach, viewCreated and paused flags decide when onResume may send a
 * launch event.
 */
package app.jalritix.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.inapp.ActivityTracking;

import java.util.Objects;

import app.ui.base.BaseViewModel;
import app.auth.token.IamTracker;
import app.auth.token.RootCheckDialog;
import app.databinding.NlbCardBinding;
import app.points.mobile.main.ui.nlb.LoginNavigator;
import app.points.mobile.main.ui.nlb.LoginPopupViewModel;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.points.mobile.main.ui.nlb.ViewModelFactory;
import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.login.OTBInitActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class MyCardFragment extends Fragment implements LoginNavigator {
    public static final int PLACEHOLDER;
    /**
     * Fragment-scoped view model. It is also this screen's navigator source in
     * onOptionsItemSelected.
     */
    public LoginPopupViewModel presenter;
    public NlbCardBinding binding;
    /**
     * Set in onPause. It is cleared in onAttach, or when onResume handles a return while the
     * overlay is shown.
     */
    public boolean paused;
    /**
     * True from onAttach until the next onResume.
     */
    public boolean firstAttach;
    /**
     * True from onCreateView until the next onResume.
     */
    public boolean viewCreated;

    static {
        PLACEHOLDER = 0;
    }

    @Override
    public void showLoading() {
        // Opens the app information guidance page inside WebViewActivity, with the limit-access
        // extra set to true.
        this.startActivity(new Intent(this.requireContext(), WebViewActivity.class).setData(Uri.parse("https://points.example/link/guidance/nlogin_app_info/?scid=mi_rpc_app_nlogin")).putExtra("rakuten.intent.extra.LIMIT_ACCESS", true));
    }

    @Override
    public void showError() {
        // A plain VIEW intent lets the system choose the handler for the check-in link. It is
        // reached from the check-in item through the navigator.
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://links.example/checkin")));
    }

    @Override
    public void showBarcode() {
        // Targets one payment app package with a custom-scheme URI that carries a referrer
        // parameter, and sets FLAG_ACTIVITY_CLEAR_TASK on the intent.
        Intent addFlags = new Intent("android.intent.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent package_ = addFlags.setPackage("com.example.pay");
        Intent dataUri = package_.setData(new Uri.Builder().scheme("examplepay").appendQueryParameter("referrerUrl", "pointcard").build());
        // Fall back to the web page when the payment app is not installed.
        boolean rPayAppInstalled = !requireContext().getPackageManager().queryIntentActivities(dataUri, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        Intent intent;
        // An empty result from queryIntentActivities means no activity in that package matches the
        // URI, which selects the in-app web page instead.
        if (!rPayAppInstalled) {
            intent = new Intent(requireContext(), WebViewActivity.class)
                    .setData(Uri.parse("https://short.example/rpay"))
                    .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true)
                    .putExtra("rakuten.intent.extra.TITLE", requireContext().getString(R.string.option_rpay));
        } else {
            intent = dataUri;
        }
        this.startActivity(intent);
    }

    @Override
    public void moveToLogin() {
        // Request code 1 is matched in onActivityResult.
        this.startActivityForResult(new Intent(getContext(), OTBInitActivity.class), 1);
    }

    @Override
    public void moveToRegister() {
        this.startActivity(new Intent(requireContext(), WebViewActivity.class).putExtra("rakuten.intent.extra.LIMIT_ACCESS", true).setData(Uri.parse("https://account.example/rms/nid/registfwd?service_id=i169")));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only a successful login (request 1, RESULT_OK -1) finishes the host activity. A cancel
        // or any other code keeps the card screen, and a detached fragment does nothing.
        if (this.getActivity() != null && i == 1 && i2 == -1) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach marks a fresh start and clears any pending pause, so the first resume sends
        // no launch event.
        this.firstAttach = true;
        this.paused = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first removes items the host added, so only the card menu's items remain.
        menu.clear();
        menuInflater.inflate(R.menu.options_card, menu);
        // Action views take their own clicks, so these listeners replay each click as a menu
        // action and both paths reach onOptionsItemSelected.
        menu.findItem(R.id.action_rpay).getActionView().setOnClickListener(new RPayClickListener(menu));
        menu.findItem(R.id.action_checkin).getActionView().setOnClickListener(new CheckInClickListener(menu));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = (NlbCardBinding) DataBindingUtil.inflate(layoutInflater, R.layout.nlb_my_card, viewGroup, false);
        Class clazz = LoginPopupViewModel.class;
        View root = this.binding.getRoot();
        this.setHasOptionsMenu(true);

        ViewModelProvider.Factory factory = ViewModelFactory.getInstance();
        ViewModelStore store = this.getViewModelStore();
        // Scoped to this fragment's ViewModelStore, so the model outlives view recreation. The
        // navigator is reset to this instance each time the view is created.
        ViewModel viewModel = new ViewModelProvider(store, factory).get(clazz);
        this.presenter = (LoginPopupViewModel) viewModel;
        this.presenter.setNavigator(this);
        this.binding.setViewModel(this.presenter);
        // Marks the view as new for the next onResume.
        this.viewCreated = true;
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.action_checkin: {
                // The event is logged before navigating. With a null navigator the event is still
                // sent but nothing opens. Returning true marks the item as handled.
                BaseViewModel viewModel = this.presenter;
                Objects.requireNonNull(viewModel);
                NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.barcodeScreen.name, "CheckIn");
                Object navigator = viewModel.mNavigator;
                if (navigator != null) {
                    ((LoginNavigator) navigator).showError();
                }
                return true;
            }
            case R.id.action_rpay: {
                // Same pattern as check-in, ending in showBarcode.
                BaseViewModel viewModel = this.presenter;
                Objects.requireNonNull(viewModel);
                NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.barcodeScreen.name, "RPay");
                Object navigator = viewModel.mNavigator;
                if (navigator != null) {
                    ((LoginNavigator) navigator).showBarcode();
                }
                return true;
            }
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the next onResume tell a return from a first show.
        this.paused = true;
        ActivityTracking.CurrentActivity.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = this.requireActivity();
        ActivityTracking.CurrentActivity.onResume(activity);
        // The first branch runs when exactly one of firstAttach and viewCreated is true, such as a
        // view recreated without a new attach. It only resets both flags and leaves paused as it
        // is. Both true (first show after attach) or both false (an ordinary resume) take the else
        // branch.
        if (!(this.firstAttach && this.viewCreated) && !(!this.firstAttach && !this.viewCreated)) {
            this.firstAttach = false;
            this.viewCreated = false;
        } else {
            this.firstAttach = false;
            this.viewCreated = false;
            // Report a launch when returning from the background.
            if (NlbUtils.isNlbOverlayShown() && this.paused) {
                // paused is cleared before the background check, so one pause yields at most one
                // check. The event also needs RatingPrefs.isFromBackground to be true, and that
                // flag is cleared before sending.
                this.paused = false;
                if (RatingPrefs.isFromBackground(this.requireActivity())) {
                    RatingPrefs.setFromBackground(false);
                    IamTracker.getInstance().markAppStarted();
                    IamTracker.getInstance().sendEvent("Launch", "launch", "launch", "Non-login user");
                }
            }
        }

        // Runs on every resume, whichever branch ran above.
        RootCheckDialog.getInstance().showRootWarning(this.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A page view is sent each time the view is created.
        NlbAnalytics.sendPageView(NlbAnalytics.barcodeScreen.name);
    }
}

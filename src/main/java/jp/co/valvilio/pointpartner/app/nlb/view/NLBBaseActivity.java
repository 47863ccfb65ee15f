package jp.co.valvilio.pointpartner.app.nlb.view;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.disposables.CompositeDisposable;

import app.rating.RatingPrefs;
import app.databinding.MainDrawerBaseBinding;
import app.nav.NavigationTab;
import app.settings.listeners.SettingsFragment;
import app.nav.themed.BottomNavigationFragment;
import app.points.mobile.main.ui.nlb.MainNavigator;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.points.mobile.main.ui.nlb.TabViewModel;
import app.points.mobile.main.ui.nlb.ViewModelFactory;
import app.core.nlb.ui.LoginPopupDialog;
import app.jalritix.barcode.MyCardFragment;
import app.jalritix.barcode.NavigationItemListener;
import app.jalritix.barcode.TabSelectionListener;
import app.jalritix.barcode.WindowInsetsPaddingListener;
import app.jalritix.ui.JalritixFragment;
import app.auth.token.IamTracker;
import app.core.util.LocationFailureListener;
import app.core.util.LocationSuccessListener;
import app.auth.token.LocationUtilityKt;
import app.auth.token.RootCheckDialog;

import app.inapp.ActivityTracker;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.launch.TutorialActivity;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopViewModel;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewFragment;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewInterface;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class NLBBaseActivity extends AppCompatActivity implements MainNavigator, LoginPopupDialog.Listener, PartnerShopWebViewInterface {
    /**
     * The loaded root binding.
     */
    public MainDrawerBaseBinding binding;

    public static final int defaultTab;

    /**
     * Reference to the bottom navigation fragment.
     */
    public NLBBottomNavigationFragment bottomNavigationFragment;

    /**
     * Disposables for this activity.
     * Disposes them in onDestroy().
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Whether the login popup is currently shown, so it is not presented twice.
     */
    public boolean loginPopupShown;

    /**
     * Whether the barcode tab has to be selected again on the next start,
     * after returning from a screen opened from the drawer.
     */
    public boolean pendingBarcodeSelection;

    /**
     * View model for partner shop pages
     */
    public PartnerShopViewModel viewModel;

    /**
     * BOTTOM NAV
     * View model holding the selected tab.
     */
    public TabViewModel navViewModel;

    // BOTTOM NAV
    public final BottomNavigationFragment.OnItemClickListener bottomNavListener = new TabSelectionListener(this);

    // BOTTOM NAV
    public final NavigationView.OnNavigationItemSelectedListener drawerItemListener = new NavigationItemListener(this);

    static {
        defaultTab = 0;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_nlb_base);

        // Get partner shop view model
        this.viewModel = new ViewModelProvider(this).get(PartnerShopViewModel.class);

        // BOTTOM NAV: look up the tab view model in the store, creating it with the factory if needed
        // The same TabViewModel instance is found again after recreation instead of a second one
        // being made.
        ViewModelProvider.Factory factory = ViewModelFactory.getInstance();
        this.navViewModel = new ViewModelProvider(this, factory).get(TabViewModel.class);
        navViewModel.setNavigator(this);
        binding.setViewModel(navViewModel);

        // Set up the top bar
        setSupportActionBar(this.binding.toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            // We'll keep using the hamburger icon since we always need to show a drawer
            this.binding.toolbar.setNavigationIcon(R.drawable.ic_rexicon_32_menu);
        }

        // Change the drawer header contents
        final View headerLayout = this.binding.drawerNavigation.getHeaderView(0);
        headerLayout.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener(headerLayout));

        final TextView profileNameView = headerLayout.findViewById(R.id.profile_name);
        profileNameView.setText(R.string.nlb_drawer_header_name);

        // Hook up the drawer
        // BOTTOM NAV
        this.binding.drawerNavigation.setNavigationItemSelectedListener(this.drawerItemListener);

        // Grab the bottom navigation fragment
        final NLBBottomNavigationFragment fragment = (NLBBottomNavigationFragment) this.getSupportFragmentManager()
            .findFragmentById(R.id.bottom_navigation);
        this.bottomNavigationFragment = fragment;
        // The listener is attached only when the bottom bar fragment is found.
        if (fragment != null) {
            fragment.itemClickListener = this.bottomNavListener;
        }

        // Select a tab.
        if (savedInstanceState == null) {
            // No state? Start fresh!
            this.showBarcodeTab();

            // Update the IAM tracker
            if (NlbUtils.isNlbOverlayShown()) {
                // The launch event is sent only on a fresh start with the overlay flag set.
                IamTracker.getInstance().markAppStarted();
                IamTracker.getInstance().sendEvent(
                    "Launch",
                    "launch",
                    "launch",
                    "Non-login user"
                );
                RatingPrefs.setFromBackground(false);
            }
        } else {
            binding.actionBarTitle.setText(savedInstanceState.getString("action_bar_title", ""));

            // Mark the tab
            int position = savedInstanceState.getInt("bottom_navigation_selected", -1);
            this.bottomNavigationFragment.setSelectedPosition(position);
            this.navViewModel.selectTab(tabFromPosition(position));
        }

        // Starts false so the root warning in onStart is skipped on the first start after
        // creation.
        wasPaused = false;
        RatingPrefs.setLaunchFromUniversalLink(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel anything enqueued
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            this.binding.drawerLayout.openDrawer(GravityCompat.START);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Selects the barcode tab and shows its fragment.
     */
    @Override
    public void showBarcodeTab() {
        this.selectBarcodeTab();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Not added to the back stack, so back from the barcode screen is handled by the activity
        // itself.
        ft.replace(R.id.fragment_container, new MyCardFragment(), null);
        ft.commit();
    }

    public final void selectBarcodeTab() {
        // Pop the fragment back stack
        FragmentManager fm = getSupportFragmentManager();
        // Pops the "top" entry that replaceFragment pushes, returning the container to its base
        // state before the barcode content is shown.
        fm.popBackStack("top", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Clear the drawer selection and the title
        this.binding.drawerNavigation.setCheckedItem(R.id.nav_none); // BOTTOM NAV
        this.binding.actionBarTitle.setText("");

        this.bottomNavigationFragment.setSelectedPosition(NavigationTab.BARCODE.getBottomNavigationPosition());

        navViewModel.currentTab = NavigationTab.BARCODE; // BOTTOM NAV
        setSecureFlag(true);
    }

    public final void setSecureFlag(boolean secure) {
        // FLAG_SECURE is only touched while the screenshot protection preference is on. When it is
        // off, the window flag is neither set nor cleared. The barcode and shop screens set it;
        // the other screens clear it.
        if(RatingPrefs.isScreenshotProtection(this)) {
            if (secure) {
                this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                );
            } else {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    // Requires login: shows the login popup.
    @Override
    public void showCampaigns() {
        this.showLoginDialog();
    }

    // Requires login: shows the login popup.
    @Override
    public void showCoupons() {
        this.showLoginDialog();
    }

    // Requires login: shows the login popup.
    @Override
    public void showPointHistory() {
        this.showLoginDialog();
    }

    // Requires login: shows the login popup.
    @Override
    public void showLoginRequiredPage() {
        this.showLoginDialog();
    }

    // OPEN SERVICE MESSAGES
    @Override
    public void showFeedback() {
        setSecureFlag(false);

        // Drawer-only screens highlight no bottom item; -1 is also what gets saved and restored
        // for them.
        this.bottomNavigationFragment.setSelectedPosition(-1);

        // Set the title and the nav view
        this.binding.drawerNavigation.setCheckedItem(R.id.nav_service_messages); // BOTTOM NAV
        this.binding.actionBarTitle.setText(R.string.screen_service_messages);

        // Set the fragment.
        replaceFragment(new JalritixFragment());
    }

    // OPEN SETTINGS
    @Override
    public void showSettings() {
        setSecureFlag(false);

        this.bottomNavigationFragment.setSelectedPosition(-1);

        // Set the title and the nav view
        this.binding.drawerNavigation.setCheckedItem(R.id.nav_settings);  // BOTTOM NAV
        this.binding.actionBarTitle.setText(R.string.option_settings);

        // Set the fragment.
        replaceFragment(new SettingsFragment());
    }

    // OPEN SHOPS
    @Override
    public void showShops() {
        this.binding.drawerNavigation.setCheckedItem(R.id.nav_none);
        this.bottomNavigationFragment.setSelectedPosition(NavigationTab.SHOP.getBottomNavigationPosition());
        this.binding.actionBarTitle.setText(R.string.screen_title_shop);

        replaceFragment(new PartnerShopWebViewFragment());
        setSecureFlag(true);
    }

    // Login popup confirmed: act as if the barcode tab was clicked.
    @Override
    public void onLoginPopupOk() {
        NlbAnalytics.sendEvent("cnt.btn",
            NlbAnalytics.loginPopupScreen.screenName, "NLB Login Popup OK");

        // Select a tab.
        this.bottomNavigationFragment.itemClickListener.onItemClick(NavigationTab.BARCODE.getBottomNavigationPosition());
        // Cleared here, which lets showLoginDialog open a popup again; showLoginDialog also clears it once the popup is gone.
        this.loginPopupShown = false;
    }

    @Override
    public void showOverlay() {
        setSecureFlag(false);

        /* OPEN HELP */
        this.startActivity(
            new Intent(this, WebViewActivity.class)
                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true)
                .putExtra("rakuten.intent.extra.TITLE", getString(R.string.screen_help))
                .setData(Uri.parse("https://support.example/help/"))
        );

        // onStart reselects the barcode tab when the user returns from the help page.
        this.pendingBarcodeSelection = true;
    }

    // Opens the tutorial.
    @Override
    public void showNotifications() {
        setSecureFlag(false);

        this.startActivity(new Intent(this, TutorialActivity.class));
        // onStart reselects the barcode tab when the user returns from the tutorial.
        this.pendingBarcodeSelection = true;
    }

    @Override
    public void checkLocationSetting() {
        final LocationManager locationManager =
            (LocationManager) this.getBaseContext().getSystemService(Context.LOCATION_SERVICE);
        LocationUtilityKt.operateLocationPermission(locationManager, viewModel, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array is treated as denied; 0 is PERMISSION_GRANTED.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                // Permission granted: request the current location
                PartnerShopViewModel partnerShopViewModel = viewModel;
                FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
                Task<Location> locationTask = locationClient.getLastLocation();
                locationTask.addOnSuccessListener(this, new LocationSuccessListener(partnerShopViewModel, locationClient, this));
                locationTask.addOnFailureListener(new LocationFailureListener(this, partnerShopViewModel));
            } else {
                LocationUtilityKt.handleLocationPermissionDenied(viewModel, this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs once per return, so the flag is cleared right after.
        if (this.pendingBarcodeSelection) {
            // Mark the tab
            this.selectBarcodeTab();
            this.pendingBarcodeSelection = false;
        }

        // The root warning appears on every start that follows a pause or stop.
        if (wasPaused) {
            RootCheckDialog.getInstance().showRootWarning(this);
            wasPaused = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tracker is registered only while the activity is resumed.
        ActivityTracker.instance.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set in both onPause and onStop so either path triggers the warning on the next start.
        this.wasPaused = true;
        ActivityTracker.instance.unregister();
    }
    @Override
    public void onStop() {
        super.onStop();
        this.wasPaused = true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it runs the default back handling and marks
        // BARCODE, because popping "top" leaves the barcode content.
        if (this.binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            this.navViewModel.selectTab(NavigationTab.BARCODE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back in onCreate and must match there.
        outState.putString("action_bar_title", this.binding.actionBarTitle.getText().toString());
        outState.putInt("bottom_navigation_selected", this.bottomNavigationFragment.selectedPosition);
    }

    // --- LOGIN DIALOG ---
    public void showLoginDialog() {
        // A popup dismissed by back or an outside tap is gone from the manager, so the flag is reset.
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        if (fm.findFragmentByTag("dialog") == null) {
            this.loginPopupShown = false;
        }
        // The guard keeps repeated login-only actions from stacking several popups.
        if (!this.loginPopupShown) {
            this.loginPopupShown = true;
            // Show login dialog
            final LoginPopupDialog dialog = new LoginPopupDialog();
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * WEBVIEW
     * Switch the fragment in the container.
     *
     * @param nextFragment The new content fragment.
     */
    public final void replaceFragment(Fragment nextFragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Clearing the back stack before pushing keeps at most one "top" entry, so back from any
        // content screen returns straight to the barcode content. For example, Settings then Shop
        // then back lands on the barcode, not Settings.
        fm.popBackStack("top", FragmentManager.POP_BACK_STACK_INCLUSIVE); // Clear the back stack

        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fragment_container, nextFragment, null);
        // Store the previous fragment for proper back-handling
        ft.addToBackStack("top");
        ft.commit();
    }

    /**
     * Maps a bottom navigation position to its tab; unknown positions map to the barcode tab.
     */
    public final NavigationTab tabFromPosition(int tabPosition) {
        // Unknown positions map to BARCODE.
        if (tabPosition == NavigationTab.SHOP.getBottomNavigationPosition()) {
            return NavigationTab.SHOP;
        }
        else if (tabPosition == NavigationTab.POINT_HISTORY.getBottomNavigationPosition()) {
            return NavigationTab.POINT_HISTORY;
        }
        else if (tabPosition == NavigationTab.BARCODE.getBottomNavigationPosition()) {
            return NavigationTab.BARCODE;
        }
        else if (tabPosition == NavigationTab.COUPON.getBottomNavigationPosition()) {
            return NavigationTab.COUPON;
        }
        else if (tabPosition == NavigationTab.CAMPAIGN.getBottomNavigationPosition()) {
            return NavigationTab.CAMPAIGN;
        }

        return NavigationTab.BARCODE;
    }

    /**
     * Whether the activity was paused or stopped since the last start.
     */
    public boolean wasPaused = false;
}

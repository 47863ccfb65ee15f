/*
 * Handles drawer selections for the NLB base activity. It maps the item to a NavigationTab and
 * closes the drawer. If a navigator is set and the tab differs from the current one, it logs an
 * event tagged with the current page and asks the navigator to open the matching screen. Only
 * ordinals 6 and 9 store the new tab as current. Every path returns false, so the drawer does not
 * mark the item as selected.
 */
package app.jalritix.barcode;

import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import app.nav.NavigationTab;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.TabViewModel;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final NLBBaseActivity activity;

    public NavigationItemListener(NLBBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        NavigationTab tab;
        NLBBaseActivity baseActivity = this.activity;
        Objects.requireNonNull(baseActivity);
        int itemId = item.getItemId();
        if (itemId != R.id.nav_card_registration) {
            if (itemId != R.id.nav_help) {
                switch (itemId) {
                    case R.id.nav_service_messages:
                        tab = NavigationTab.SERVICES_MESSAGE;
                        break;
                    case R.id.nav_settings:
                        tab = NavigationTab.SETTINGS;
                        break;
                    case R.id.nav_user_guide:
                        tab = NavigationTab.USER_GUIDE;
                        break;
                    default:
                        // Any item id not listed maps to a null tab.
                        tab = null;
                        break;
                }
            } else {
                tab = NavigationTab.HELP;
            }
        } else {
            tab = NavigationTab.CARD;
        }
        // The drawer closes for every item, even when nothing else happens.
        baseActivity.binding.drawerLayout.closeDrawer(GravityCompat.START);
        TabViewModel tabViewModel = baseActivity.navViewModel;
        // With no navigator, or when the current tab is chosen again, both the logging and the
        // navigation are skipped.
        if (tabViewModel.mNavigator != null && tabViewModel.currentTab != tab) {
            // page keeps its empty default when the current tab's ordinal is not 0, 3, 6 or 9.
            String page = "";
            // Switching on ordinals ties these cases to the declaration order of NavigationTab.
            // Reordering that enum changes which screen name is logged and which action runs.
            switch (tabViewModel.currentTab.ordinal()) {
                case 0:
                    page = NlbAnalytics.partnerShopsScreen.name;
                    break;
                case 3:
                    page = NlbAnalytics.barcodeScreen.name;
                    break;
                case 6:
                    page = NlbAnalytics.jalritixScreen.name;
                    break;
                case 9:
                    page = NlbAnalytics.settingsScreen.name;
                    break;
            }
            // The event label comes from the target tab. Ordinals other than 2, 6, 7, 8 and 9
            // neither log nor navigate.
            switch (tab.ordinal()) {
                case 2:
                    NlbAnalytics.sendEvent("cnt.btn", page, "NLB Point Card Registration");
                    break;
                case 6:
                    NlbAnalytics.sendEvent("cnt.btn", page, NlbAnalytics.jalritixScreen.name);
                    break;
                case 7:
                    NlbAnalytics.sendEvent("cnt.btn", page, "NLB User Guide");
                    break;
                case 8:
                    NlbAnalytics.sendEvent("cnt.btn", page, "NLB Help");
                    break;
                case 9:
                    NlbAnalytics.sendEvent("cnt.btn", page, NlbAnalytics.settingsScreen.name);
                    break;
            }
            // Ordinals 6 and 9 also become the current tab, so choosing them again is ignored by
            // the check above. Ordinals 2, 7 and 8 leave currentTab unchanged, so choosing them
            // again repeats the action.
            switch (tab.ordinal()) {
                case 2:
                    tabViewModel.mNavigator.showLoginPopup();
                    return false;
                case 6:
                    tabViewModel.mNavigator.showFeedback();
                    tabViewModel.currentTab = tab;
                    return false;
                case 7:
                    tabViewModel.mNavigator.showNotifications();
                    return false;
                case 8:
                    tabViewModel.mNavigator.showOverlay();
                    return false;
                case 9:
                    tabViewModel.mNavigator.showSettings();
                    tabViewModel.currentTab = tab;
                    return false;
                default:
                    return false;
            }
        }
        return false;
    }
}

package app.points.mobile.main.ui.nlb;

import app.nav.NavigationTab;
import app.ui.base.BaseViewModel;

/**
 * The selected tab of the non-login main screen. Selecting another tab opens it; the tabs that
 * need a login only offer it, so the current tab stays.
 */
public class TabViewModel extends BaseViewModel<MainNavigator> {

    public NavigationTab currentTab = NavigationTab.BARCODE;

    public void selectTab(NavigationTab tab) {
        if (mNavigator == null || tab == currentTab) {
            return;
        }
        switch (tab) {
            case BARCODE:
                mNavigator.showBarcodeTab();
                currentTab = tab;
                break;
            case SHOP:
                mNavigator.showShops();
                mNavigator.checkLocationSetting();
                currentTab = tab;
                break;
            case COUPON:
            case COUPONS:
                mNavigator.showCoupons();
                break;
            case CAMPAIGN:
                mNavigator.showCampaigns();
                break;
            case POINT_HISTORY:
                mNavigator.showPointHistory();
                break;
            default:
                mNavigator.showLoginRequiredPage();
                break;
        }
    }
}

package app.points.mobile.main.ui.nlb;

/**
 * The non-login main screen's tabs and drawer items.
 */
public interface MainNavigator {
    void showBarcodeTab();

    void showCampaigns();

    void showCoupons();

    void showPointHistory();

    void showLoginRequiredPage();

    void showFeedback();

    void showSettings();

    void showShops();

    void showOverlay();

    void showNotifications();

    void checkLocationSetting();

    void showLoginDialog();

    /** What needs a login offers it in a popup. */
    default void showLoginPopup() {
        showLoginDialog();
    }
}

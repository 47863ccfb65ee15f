/*
 * Lists the app's screens. Each one holds its bottom navigation slot, a string resource for its
 * title and an English label returned by getTrackId. Callers such as the linkage listeners pass a
 * constant to the activity to pick a tab.
 */
package app.nav;

import jp.co.valvilio.pointpartner.app.R;

public enum NavigationTab {
    /**
     * Slots 0 to 4 belong to SHOP, POINT_HISTORY, BARCODE, COUPON or COUPONS, and CAMPAIGN.
     */
    SHOP(0, R.string.screen_shop, "Partner Shops"),
    POINT_HISTORY(1,
                    R.string.point_history, "Point History"),
    /**
     * A position of -1 marks a screen with no bottom navigation slot.
     */
    CARD(-1, R.string.screen_card, "Point Card Registration"),
    BARCODE(2, R.string.barcode_screen_name, "Barcode"),
    PRODUCT_REVIEW(-1, R.string.screen_product_review,
                    "Product Review"),
    CAMPAIGN(4, R.string.screen_campaigns, "Campaigns"),
    SERVICES_MESSAGE(-1, R.string.screen_service_messages,
                        "Information"),
    USER_GUIDE(-1, R.string.screen_user_guide,
                "User Guide"),
    HELP(-1, R.string.screen_help, "Help"),
    SETTINGS(-1, R.string.option_settings, "Settings"),
    /**
     * COUPON and COUPONS share slot 3 and the same title resource. Only their track ids differ, so
     * the position alone cannot tell them apart.
     */
    COUPON(3, R.string.screen_coupon, "Coupon"),
    COUPONS(3, R.string.screen_coupon, "Coupon Details"),
    DELETE_ACCOUNT(-1, R.string.option_delete_account,
                    "Delete Account");

    private final int mBottomNavigationPosition;
    private final int mName;
    private final String mTrackId;

    NavigationTab(int bottomNavigationPosition, int name, String trackId) {
        mBottomNavigationPosition = bottomNavigationPosition;
        mName = name;
        mTrackId = trackId;
    }

    public int getBottomNavigationPosition() {
        return mBottomNavigationPosition;
    }

    public int getName() {
        return mName;
    }

    public String getTrackId() {
        return mTrackId;
    }
}

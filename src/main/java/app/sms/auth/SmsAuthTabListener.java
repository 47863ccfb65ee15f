/*
 * Restyles the step tab strip whenever a tab is selected. Each tab view gets a background based on
 * where it sits relative to the selected tab, and every tab view is disabled after each update.
 * Reselecting a tab changes nothing.
 */
package app.sms.auth;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;
import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthTabLayout;

public class SmsAuthTabListener extends SmsAuthTabLayout.PagerTabListener {

    public final SmsAuthActivity activity;

    public SmsAuthTabListener(SmsAuthActivity activity, ViewPager container) {
        super(container);
        this.activity = activity;
    }

    @Override
    public void onTabSelected(SmsAuthTabLayout.TabItem tab) {
        updateTabBackgrounds(tab);
    }

    @Override
    public void onTabReselected(SmsAuthTabLayout.TabItem tab) {
    }

    @Override
    public void updateTabBackgrounds(SmsAuthTabLayout.TabItem tab) {
        final int position = tab.position;

        // The first child of the tab layout is taken as the strip holding one view per tab; if it
        // is absent, nothing is restyled.
        final ViewGroup slidingTabStrip =
                (ViewGroup) activity.tabLayout.getChildAt(0);

        if (slidingTabStrip != null) {
            for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
                int backgroundResource;
                // Example with three tabs and position 1: tab 0 gets active_prev, tab 1 active and
                // tab 2 not_active_end. With position 2, tab 0 gets not_active, tab 1 active_prev
                // and tab 2 active_end.
                if (i == position) {
                    final int lastItemIndex = slidingTabStrip.getChildCount() - 1;
                    backgroundResource = position == lastItemIndex
                            ? R.drawable.sms_auth_tab_active_end
                            : R.drawable.sms_auth_tab_active;
                } else if (i == position - 1) {
                    backgroundResource = R.drawable.sms_auth_tab_active_prev;
                } else if (i == slidingTabStrip.getChildCount() - 1) {
                    backgroundResource = R.drawable.sms_auth_tab_not_active_end;
                } else {
                    backgroundResource = R.drawable.sms_auth_tab_not_active;
                }
                slidingTabStrip.getChildAt(i).setBackgroundResource(backgroundResource);
                slidingTabStrip.getChildAt(i).setEnabled(false);
            }
        }
    }
}

/*
 * Sends a tab click to that tab's indicator. The clicked view must be a TabItemView, whose item
 * asks its own indicator to select it.
 */
package jp.co.valvilio.pointpartner.sms_auth.animation;

import android.view.View;

import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthTabLayout;

/**
 * Simple click handler for Tab Items
 */
public class TabClickListener implements View.OnClickListener {

    public TabClickListener(SmsAuthTabLayout instance) {

    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if this listener is set on any other kind of view.
        SmsAuthTabLayout.TabItem tabItem = ((SmsAuthTabLayout.TabItemView) v).item;
        tabItem.indicator.selectTab(tabItem);
    }
}

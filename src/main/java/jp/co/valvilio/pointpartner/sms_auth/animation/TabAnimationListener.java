/*
 * When an indicator animation ends, commits the target tab index to the indicator's position and
 * resets its offset. Start and repeat events are ignored.
 */
package jp.co.valvilio.pointpartner.sms_auth.animation;

import android.view.animation.Animation;

import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthTabLayout;

/**
 * Listener used to detect when animation is over
 */
public class TabAnimationListener implements Animation.AnimationListener {
    public final SmsAuthTabLayout.TabIndicator indicator;
    public final int endValue;

    public TabAnimationListener(SmsAuthTabLayout.TabIndicator tabIndicator, int endValue) {
        indicator = tabIndicator;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Settle the indicator on the target position
        indicator.position = endValue;
        // Zeroing the offset leaves the indicator resting exactly on endValue rather than part-way
        // toward a neighbouring tab.
        indicator.offset = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

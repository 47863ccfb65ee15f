/*
 * Moves the tab indicator's left and right edges from their start values to their end values over
 * the run of the animation. It repaints only when an edge actually changes.
 */
package jp.co.valvilio.pointpartner.sms_auth.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.view.ViewCompat;

import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthTabLayout;

/**
 * Animation of tab indicator
 */
public class TabIndicatorAnimation extends Animation {
    public final SmsAuthTabLayout.TabIndicator indicator;
    public final int fromLeft;
    public final int toLeft;
    public final int fromRight;
    public final int toRight;

    public TabIndicatorAnimation(SmsAuthTabLayout.TabIndicator tabIndicator, int fromLeft, int toLeft, int fromRight, int toRight) {
        indicator = tabIndicator;
        this.fromLeft = fromLeft;
        this.toLeft = toLeft;
        this.fromRight = fromRight;
        this.toRight = toRight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Each edge is interpolated separately by SmsAuthTabLayout.interpolate and truncated to
        // int, so the indicator can widen or narrow while it moves.
        final int currentLeft = (int) SmsAuthTabLayout.interpolate(fromLeft, toLeft, interpolatedTime);
        final int currentRight = (int) SmsAuthTabLayout.interpolate(fromRight, toRight, interpolatedTime);
        SmsAuthTabLayout.TabIndicator i = indicator;

        // update the size and position

        if (currentLeft != i.left || currentRight != i.right) {
            // Edges are written only when at least one differs, which avoids redundant redraws
            // when truncation gives the same pixel on consecutive frames.
            indicator.left = currentLeft;
            indicator.right = currentRight;
            // Schedules the redraw for the next display frame instead of drawing immediately.
            ViewCompat.postInvalidateOnAnimation(indicator);
        }
    }
}

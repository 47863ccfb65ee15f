package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the SMS check's steps. Only the flow moves it (setCurrentItem): a swipe does not
 * change the step, as a tap on a tab does not.
 */
public class SmsAuthViewPager extends ViewPager {

    public SmsAuthViewPager(Context context) {
        super(context);
    }

    public SmsAuthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.sms_auth.animation.TabAnimationListener;
import jp.co.valvilio.pointpartner.sms_auth.animation.TabClickListener;
import jp.co.valvilio.pointpartner.sms_auth.animation.TabIndicatorAnimation;

/**
 * The step tabs of the SMS check above its view pager: one tab per page, titled by the pager's
 * adapter, and a line under the selected tab that slides to the next one selected. Its first child
 * is the tab strip (TabIndicator), which holds one TabItemView per tab.
 */
public class SmsAuthTabLayout extends FrameLayout {

    public final TabIndicator indicator;
    public final List<TabItem> tabs = new ArrayList<>();
    public TabItem selectedTab;
    public PagerTabListener listener;

    public SmsAuthTabLayout(Context context) {
        this(context, null);
    }

    public SmsAuthTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TabIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @return the value at the fraction of the way from start to end
     */
    public static float interpolate(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    /**
     * Makes one tab per page of the pager's adapter. No tab is selected until the flow selects one.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        indicator.removeAllViews();
        tabs.clear();
        selectedTab = null;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabItem item = new TabItem(this, i, adapter.getPageTitle(i));
            tabs.add(item);
            TabItemView view = new TabItemView(getContext(), item);
            view.setOnClickListener(new TabClickListener(this));
            indicator.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setOnTabSelectedListener(PagerTabListener listener) {
        this.listener = listener;
    }

    public Tab getTabAt(int position) {
        return tabs.get(position);
    }

    /**
     * Selects the tab: the line slides under it and the listener hears of it (a reselection when it
     * was selected already).
     */
    public void selectTab(Tab tab) {
        TabItem item = (TabItem) tab;
        if (item == selectedTab) {
            if (listener != null) {
                listener.onTabReselected(item);
            }
            return;
        }
        selectedTab = item;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == item.position);
        }
        indicator.animateTo(item.position);
        if (listener != null) {
            listener.onTabSelected(item);
        }
    }

    /**
     * A tab as the flow picks it (getTabAt).
     */
    public static class Tab {
        public final SmsAuthTabLayout parent;
        public final int position;
        public final CharSequence text;

        public Tab(SmsAuthTabLayout parent, int position, CharSequence text) {
            this.parent = parent;
            this.position = position;
            this.text = text;
        }
    }

    /**
     * A tab as its view and the listener see it, with the strip it sits in.
     */
    public static class TabItem extends Tab {
        public final TabIndicator indicator;

        public TabItem(SmsAuthTabLayout parent, int position, CharSequence text) {
            super(parent, position, text);
            this.indicator = parent.indicator;
        }
    }

    /**
     * The view of one tab: its title, centred.
     */
    public static class TabItemView extends TextView {
        public final TabItem item;

        public TabItemView(Context context, TabItem item) {
            super(context);
            this.item = item;
            setGravity(Gravity.CENTER);
            setText(item.text);
        }
    }

    /**
     * The tab strip: lays the tab views out side by side and draws the line under the selected
     * one, from left to right.
     */
    public static class TabIndicator extends LinearLayout {
        public int position = -1;
        public float offset;
        public int left = -1;
        public int right = -1;
        public final Paint paint = new Paint();
        public final int lineHeight;

        public TabIndicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(ContextCompat.getColor(context, R.color.sms_auth_blue));
            lineHeight = Math.round(3 * context.getResources().getDisplayMetrics().density);
        }

        public void selectTab(TabItem item) {
            item.parent.selectTab(item);
        }

        /**
         * Slides the line to the tab at the target position; before the strip is laid out, it is
         * put there at once.
         */
        public void animateTo(int target) {
            View tab = getChildAt(target);
            if (tab == null || tab.getWidth() == 0 || left < 0) {
                position = target;
                offset = 0;
                invalidate();
                return;
            }
            TabIndicatorAnimation animation = new TabIndicatorAnimation(this, left, tab.getLeft(), right, tab.getRight());
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new TabAnimationListener(this, target));
            startAnimation(animation);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            View tab = getChildAt(position);
            if (tab != null && getAnimation() == null) {
                left = tab.getLeft();
                right = tab.getRight();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (left >= 0 && right > left) {
                canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
            }
        }
    }

    /**
     * Hears of the tabs selected and keeps the pager on the selected tab's page.
     */
    public abstract static class PagerTabListener {
        public final ViewPager viewPager;

        public PagerTabListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public void onTabSelected(TabItem tab) {
            viewPager.setCurrentItem(tab.position);
        }

        public void onTabReselected(TabItem tab) {
        }

        /**
         * Restyles the tabs for the selected one.
         */
        public abstract void updateTabBackgrounds(TabItem tab);
    }
}

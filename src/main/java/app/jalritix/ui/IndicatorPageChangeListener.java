package app.jalritix.ui;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.app.jalritix.view.RPCPagerIndicator;

public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    @NonNull
    public final RPCPagerIndicator indicator;

    @NonNull
    public final PagerIndicatorState owner;

    public boolean idle;

    public IndicatorPageChangeListener(@NonNull final PagerIndicatorState owner,
                                       @NonNull final RPCPagerIndicator indicator) {
        this.owner = owner;
        this.indicator = indicator;
        // Starts in the idle state
        this.idle = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset < 0) {
            positionOffset = 0;
        } else if (positionOffset > 1) {
            positionOffset = 1;
        }
        indicator.setPositionOffset(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        idle = state == ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageSelected(int position) {
        if (idle) {
            int dotCount = owner.pagerAdapter.getCount();
            indicator.setDotCount(dotCount);
            indicator.setCurrentPosition(owner.viewPager.getCurrentItem());
        }
    }
}

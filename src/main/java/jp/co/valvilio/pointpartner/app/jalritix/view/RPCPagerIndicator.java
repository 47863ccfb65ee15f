/*
 * attachToPager stores the pager, its adapter, a data-set observer and a page-change listener in a
 * PagerIndicatorState and registers the last two. refreshDots reads the page count and current
 * page through that state. The setters update the public fields and request a redraw. onDraw
 * centres a row of grey dots and draws the accent dot at the current page plus the scroll offset.
 */
package jp.co.valvilio.pointpartner.app.jalritix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.jalritix.ui.IndicatorDataSetObserver;
import app.jalritix.ui.IndicatorPageChangeListener;
import app.jalritix.ui.PagerIndicatorState;
import jp.co.valvilio.pointpartner.app.R;

/**
 * Dots under the survey pager, one per page; the current page's dot is filled with the accent
 * colour, and while the pager scrolls the fill moves to the next dot by the scroll offset.
 */
public class RPCPagerIndicator extends View {

    /**
     * Holds what the indicator attaches to a pager (see {@link PagerIndicatorState}).
     */
    public interface Attachable<T> {
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotColor;
    private final int selectedDotColor;
    private final float dotRadius;
    private final float dotSpacing;

    /**
     * Null until attachToPager runs; refreshDots does nothing before then.
     */
    public PagerIndicatorState<?> state;
    public int dotCount;
    public int currentPosition;
    public float positionOffset;

    public RPCPagerIndicator(Context context) {
        this(context, null);
    }

    public RPCPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3 dp and centre-to-centre spacing 12 dp, converted to pixels with the screen
        // density.
        dotRadius = 3 * density;
        dotSpacing = 12 * density;
        dotColor = ContextCompat.getColor(context, R.color.card_disabled);
        selectedDotColor = ContextCompat.getColor(context, R.color.card_accent);
    }

    /**
     * Follows the pager from now on: page changes move the dot, and a change of the adapter's data
     * redraws the dots.
     */
    public void attachToPager(ViewPager pager, Attachable<ViewPager> attachable) {
        // The attachable must be a PagerIndicatorState, or the cast throws.
        PagerIndicatorState<?> state = (PagerIndicatorState<?>) attachable;
        state.viewPager = pager;
        state.pagerAdapter = pager.getAdapter();
        state.dataSetObserver = new IndicatorDataSetObserver(state, this);
        // The pager must have its adapter set before this call, because the observer is registered
        // on it.
        state.pagerAdapter.registerDataSetObserver(state.dataSetObserver);
        state.pageChangeListener = new IndicatorPageChangeListener(state, this);
        pager.addOnPageChangeListener(state.pageChangeListener);
        // Assigned before refreshDots because that method reads the dot count and current page
        // through this field.
        this.state = state;
        refreshDots();
    }

    public void refreshDots() {
        if (state != null && state.pagerAdapter != null) {
            setDotCount(state.pagerAdapter.getCount());
            setCurrentPosition(state.viewPager.getCurrentItem());
        }
    }

    public void setDotCount(int count) {
        dotCount = count;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        // Clearing the offset puts the fill exactly on the settled page's dot.
        positionOffset = 0;
        invalidate();
    }

    public void setPositionOffset(int position, float offset) {
        currentPosition = position;
        positionOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example at density 1: 5 dots span 4 × 12 = 48 px from the first centre to the last. In a
        // 200 px wide view, startX = (200 − 48) / 2 = 76, so the centres fall at 76, 88, 100, 112
        // and 124.
        float width = (dotCount - 1) * dotSpacing;
        float startX = (getWidth() - width) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < dotCount; i++) {
            dotPaint.setColor(dotColor);
            canvas.drawCircle(startX + i * dotSpacing, y, dotRadius, dotPaint);
        }
        // Drawn after the grey dots so that it covers them. With the example above, page 1 at
        // offset 0.5 puts the fill at 76 + 1.5 × 12 = 94, halfway between the second and third
        // dots.
        if (dotCount > 0) {
            dotPaint.setColor(selectedDotColor);
            canvas.drawCircle(startX + (currentPosition + positionOffset) * dotSpacing, y, dotRadius, dotPaint);
        }
    }
}

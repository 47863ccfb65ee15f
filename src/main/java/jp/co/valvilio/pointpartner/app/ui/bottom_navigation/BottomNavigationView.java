/*
 * Provides a five-button bottom navigation bar as a RelativeLayout. The constructors inflate
 * either the default layout or one chosen by a subclass into this view; setOnItemClickListener
 * then wires every button to this view's onClick, which turns the tapped button into a position
 * from 0 to 4, passes it to the listener and records an analytics event naming the tab.
 * setSelected highlights one button by position. Buttons have no click listener until
 * setOnItemClickListener has run.
 */
package jp.co.valvilio.pointpartner.app.ui.bottom_navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.token.AnalyticsTracker;

import jp.co.valvilio.pointpartner.app.R;

public class BottomNavigationView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by setOnItemClickListener; the themed subclass uses its own listener field instead.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Inflates the layout_bottom_navigation layout
     */
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.layout_bottom_navigation, this, true);
    }

    /**
     * Inflates the given layout, used by subclasses
     */
    public BottomNavigationView(Context context, AttributeSet attrs, int layoutResId) {
        super(context, attrs);
        // attachToRoot true adds the inflated children directly to this layout, which is what lets
        // findViewById on this view find the button and badge ids.
        LayoutInflater.from(context)
                .inflate(layoutResId, this, true);
    }

    /**
     * Returns the badge view for the given tab index, or null if that tab has no badge view
     */
    public TextView getBadgeView(int index) {
        if (index == 3) {
            return (TextView) findViewById(R.id.bottom_navigation_badge_04);
        }

        if (index == 4) {
            return (TextView) findViewById(R.id.bottom_navigation_badge_05);
        }
        return null;
    }

    /**
     * The array position of each id is the position passed to OnItemClickListener and the index
     * that setSelected expects.
     */
    public static final int[] buttonIds = new int[] {
            R.id.bottom_navigation_btn_01,
            R.id.bottom_navigation_btn_02,
            R.id.bottom_navigation_btn_03,
            R.id.bottom_navigation_btn_04,
            R.id.bottom_navigation_btn_05
    };

    @Override
    public void onClick(View view) {

        for (int i = 0; i < buttonIds.length; i++) {

            if (buttonIds[i] == view.getId()) {

                // The listener runs before the analytics event; for example, a tap on
                // bottom_navigation_btn_03 gives i = 2, so onItemClick(2) is called and then the
                // "Barcode" tab event is tracked.
                itemClickListener.onItemClick(i);

                switch (buttonIds[i]) {
                    case R.id.bottom_navigation_btn_01:
                        AnalyticsTracker.getInstance().trackBarcodeTab("Partner shops");
                        break;
                    case R.id.bottom_navigation_btn_02:
                        AnalyticsTracker.getInstance().trackBarcodeTab("Point History");
                        break;
                    case R.id.bottom_navigation_btn_03:
                        AnalyticsTracker.getInstance().trackBarcodeTab("Barcode");
                        break;
                    case R.id.bottom_navigation_btn_04:
                        AnalyticsTracker.getInstance().trackBarcodeTab("Coupon");
                        break;
                    case R.id.bottom_navigation_btn_05:
                        AnalyticsTracker.getInstance().trackBarcodeTab("Campaign");
                        break;

                }
            }
        }
    }

    /**
     * Sets the listener notified when a navigation button is clicked
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Register click listener on each button
        for (int buttonId : buttonIds) {
            findViewById(buttonId).setOnClickListener(this);
        }

        this.itemClickListener = onItemClickListener;
    }

    /**
     * Marks the button at the given index as selected
     */
    public void setSelected(int index) {
        // Update button states to show which button is selected
        for (int i = 0; i < buttonIds.length; i++) {
            // Only the matching button is selected and every other one cleared; an index such as
            // -1 clears them all.
            findViewById(buttonIds[i]).setSelected(i == index);
        }
    }

    /**
     * Implemented by callers to receive the zero-based position of the tapped tab.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Swaps in a themed layout for the bottom navigation bar and maps its five tabs through a table of
 * icon, button and text ids. A tap on a button is reported by row index to this class's own
 * listener, and selection highlights both the icon and the button of one row. Its onClick does not
 * call the parent's, so the parent's analytics tracking does not run for this view.
 */
package jp.co.valvilio.pointpartner.app.ui.bottom_navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Bottom navigation view inflated from the themed layout
 */
public class BottomNavigationThemedView extends BottomNavigationView {

    public BottomNavigationThemedView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.layout_bottom_navigation_themed);
    }

    /**
     * Each row is one tab: column 0 is the icon, 1 the button, 2 the text; only columns 0 and 1
     * are read in this class.
     */
    public static final int[][] itemViewIds = new int[][] {
            {R.id.bottom_navigation_themed_icon_01, R.id.bottom_navigation_themed_btn_01, R.id.bottom_navigation_themed_text_01},
            {R.id.bottom_navigation_themed_icon_02, R.id.bottom_navigation_themed_btn_02, R.id.bottom_navigation_themed_text_02},
            {R.id.bottom_navigation_themed_icon_03, R.id.bottom_navigation_themed_btn_03, R.id.bottom_navigation_themed_text_03},
            {R.id.bottom_navigation_themed_icon_04, R.id.bottom_navigation_themed_btn_04, R.id.bottom_navigation_themed_text_04},
            {R.id.bottom_navigation_themed_icon_05, R.id.bottom_navigation_themed_btn_05, R.id.bottom_navigation_themed_text_05}
    };

    /**
     * Kept apart from the parent's itemClickListener, which this class's setOnItemClickListener
     * never sets.
     */
    public BottomNavigationView.OnItemClickListener itemClickListener2;


    @Override
    public TextView getBadgeView(int index) {
        // Only the fourth and fifth tabs (indices 3 and 4) have a badge; every other index returns
        // null.
        if (index == 3) {
            return (TextView) findViewById(R.id.bottom_navigation_themed_badge_04);
        }

        if (index == 4) {
            return (TextView) findViewById(R.id.bottom_navigation_themed_badge_05);
        }
        return null;
    }


    @Override
    public void onClick(View view) {
        for (int i = 0; i < itemViewIds.length; i++) {
            // For example, a tap on bottom_navigation_themed_btn_02 matches row 1 and reports
            // onItemClick(1).
            if (itemViewIds[i][1] == view.getId()) {
                itemClickListener2.onItemClick(i);
            }
        }
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Register itemClickListener on each button
        for (int[] itemView : itemViewIds) {
            findViewById(itemView[1]).setOnClickListener(this);
        }

        itemClickListener2 = listener;
    }

    @Override
    public void setSelected(int index) {
        // Update button states to show which button is selected
        for (int i = 0; i < itemViewIds.length; i++) {
            // An index outside 0 to 4 leaves every icon and button unselected.
            findViewById(itemViewIds[i][0]).setSelected(i == index);
            findViewById(itemViewIds[i][1]).setSelected(i == index);
        }
    }
}

package app.nav.themed;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.auth.token.ThemeViewModel;
import app.rating.RatingDefaults;
import app.rating.RatingPrefs;
import app.theme.db.ThemeEntity;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.bottom_navigation.BottomNavigationThemedView;
import jp.co.valvilio.pointpartner.app.ui.bottom_navigation.BottomNavigationView;

/**
 * Bottom Navigation fragment view.
 * A themed bottom navigation view is returned when theming is enabled,
 * the fragment_bottom_navigation layout is returned by default.
 * The layout determines the items in the bottom navigation.
 */
public class BottomNavigationFragment extends Fragment implements BottomNavigationView.OnItemClickListener, Observer
{

    /**
     * Kept so that a position set before the view exists is applied in onViewCreated.
     */
    public int selectedPosition;
    /**
     * Proxy the user click action to this listener
     */
    public OnItemClickListener itemClickListener;
    /**
     * Null until onViewCreated, where the root view is cast to it.
     */
    public BottomNavigationView bottomNavigationView;

    /**
     * Themed layout only when migration and theming are both enabled and the my-card tutorial
     * check is false, otherwise the plain layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // return normal menu unless theme mode is enabled
        if (!RatingPrefs.migrateThemeEnabled(getContext()) || !RatingPrefs.isThemeEnabled(getContext())
                || RatingPrefs.checkMycardTutorial(getContext())) {
            return inflater.inflate(R.layout.fragment_bottom_navigation, container, false);
        }
        return inflater.inflate(R.layout.fragment_bottom_navigation_themed, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Positions 3 and 4 show an "N" badge when their flag equals 1, and any other value hides
        // it.
        if (RatingDefaults.defaultDuration == 1) {
            setBadgeText(3, "N");
        } else {
            setBadgeText(3, null);
        }
        if (RatingDefaults.defaultMinFrequency == 1) {
            setBadgeText(4, "N");
        } else {
            setBadgeText(4, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both layouts need a BottomNavigationView as root, or this cast throws.
        bottomNavigationView = (BottomNavigationView) view;
        // Applies any position stored by setSelectedPosition before the view existed.
        bottomNavigationView.setSelected(selectedPosition);
        bottomNavigationView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the themed layout observes theme changes, and the plain layout keeps its fixed
        // colors.
        if (getView() instanceof BottomNavigationThemedView) {
            // observe the theme
            ThemeViewModel themeModel = new ViewModelProvider(this).get(ThemeViewModel.class);
            // Tied to the view's lifecycle owner rather than to the fragment.
            themeModel.themes.observe(getViewLifecycleOwner(), this);
        }
    }

    /**
     * Should only be applied to compatible themed menu
     * @param o returned theme entity object
     */
    @Override
    public void onChanged(Object o) {
        // A null theme falls back to the bundled themed colors.
        ThemeEntity theme = (ThemeEntity) o;
        int backgroundColorNormal, backgroundColorSelected, textColor;
        // use default theme when not available
        if (theme == null) {
            backgroundColorNormal = ContextCompat.getColor(getContext(), R.color.bottom_navigation_background_normal_themed);
            backgroundColorSelected = ContextCompat.getColor(getContext(), R.color.bottom_navigation_background_selected_themed);
            textColor = ContextCompat.getColor(getContext(), R.color.bottom_navigation_text_themed);
        } else {
            backgroundColorNormal = theme.backgroundColorNormal;
            backgroundColorSelected = theme.backgroundColorSelected;
            textColor = theme.textColor;
        }
        // apply the colors to each item
        View view = getView();
        // With no view present, the update is skipped.
        if (view != null) {
            // The cast holds because this observer is registered only when the root is a
            // BottomNavigationThemedView.
            BottomNavigationThemedView bottomNavigationThemedView = (BottomNavigationThemedView) view;
            // Index 1 of each entry is the item's frame, and index 2 is its label.
            for (int[] bottomViewId: BottomNavigationThemedView.itemViewIds) {
                FrameLayout frameLayout = bottomNavigationThemedView.findViewById(bottomViewId[1]);
                TextView textView = bottomNavigationThemedView.findViewById(bottomViewId[2]);

                StateListDrawable drawable = new StateListDrawable();
                // The selected state goes first: the first matching state wins, and the empty set
                // matches everything.
                drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(backgroundColorSelected));
                drawable.addState(new int[]{}, new ColorDrawable(backgroundColorNormal));
                frameLayout.setBackground(drawable);
                //RippleDrawable
                ColorStateList rippleColor = new ColorStateList(new int[][]{new int[]{}},
                        new int[] {backgroundColorSelected});
                // With no content and no mask, the ripple is drawn unbounded in the selected
                // color.
                RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, null, null);
                frameLayout.setForeground(rippleDrawable);
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * Call to update the selected index of the item
     * @param position which is the position to set
     */
    public void setSelectedPosition(int position) {
        // Stored even without a view, so onViewCreated can apply it later.
        selectedPosition = position;
        if (bottomNavigationView != null) {
            bottomNavigationView.setSelected(position);
        }
    }

    /**
     * Set badge text for navigation item, hide if text is null
     * @param position a position to set update
     * @param text     A text to set to badge, null to hide
     */
    public void setBadgeText(int position, String text)
    {
        // Calls made while no view exists are dropped, and onResume sets positions 3 and 4 again.
        View view = getView();
        if (view != null)
        {
            TextView badgeView = ((BottomNavigationView) view).getBadgeView(position);
            if (text != null) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(text);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Item click callback to proxy to the listener
     * @param position position that is being clicked
     */
    @Override
    public void onItemClick(int position) {
        // Clicks are dropped while no listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * OnItemClickListener interface to be use by bottom navigation to deliver action
     */
    public interface OnItemClickListener {
        /**
         * Event call when BottomNavigationView is being click
         * @param position position that is being clicked
         */
        void onItemClick(int position);
    }
}

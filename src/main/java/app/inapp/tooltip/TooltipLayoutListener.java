/*
 * Repositions a tooltip next to its anchor view after every layout pass of the view tree. On each
 * callback it gets the current activity, finds the anchor's nearest ScrollView or NestedScrollView
 * ancestor (or the activity's content view if there is none), and converts the anchor's screen
 * bounds into that container's scrolled coordinates. It then picks an offset by the ordinal of the
 * tooltip's PositionType and moves the tooltip with setX and setY. Nothing happens while there is
 * no current activity or no anchor view.
 */
package app.inapp.tooltip;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.valvilio.tech.mobile.inappmessaging.runtime.data.enums.PositionType;
import com.valvilio.tech.mobile.inappmessaging.runtime.view.InAppMessagingTooltipView;

import app.inapp.ActivityTracking;

import jp.co.valvilio.pointpartner.app.R;

public final class TooltipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Tooltip to reposition; it also supplies the anchor, the position type, and the close button
     * whose height feeds the offsets.
     */
    public final InAppMessagingTooltipView tooltip;

    public TooltipLayoutListener(InAppMessagingTooltipView inAppMessagingTooltipView) {
        this.tooltip = inAppMessagingTooltipView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        InAppMessagingTooltipView inAppMessagingTooltipView = this.tooltip;
        int ignored = InAppMessagingTooltipView.o;
        ActivityTracking.Callbacks callbacks = ActivityTracking.callbacks;
        Activity activity = ActivityTracking.CurrentActivity.getActivity();
        if (activity != null) {
            View anchorView = inAppMessagingTooltipView.d();
            if (anchorView != null) {
                // Use the nearest scrolling ancestor of the anchor, else the activity's content view
                ViewParent parent = anchorView.getParent();
                ViewGroup viewGroup;
                while (true) {
                    viewGroup = null;
                    if (parent == null) {
                        break;
                    }
                    // Only scrolling containers stop the walk. Every other parent is skipped, so a
                    // deeply nested anchor still finds an outer ScrollView.
                    if (!(parent instanceof ScrollView) && !(parent instanceof NestedScrollView)) {
                        parent = parent.getParent();
                        continue;
                    }
                    if (parent instanceof ViewGroup) {
                        viewGroup = (ViewGroup) parent;
                    }
                    break;
                }
                // Reached when no ancestor scrolls, so the offsets are measured against the
                // activity's content frame instead.
                if (viewGroup == null) {
                    viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                }
                PositionType positionType = inAppMessagingTooltipView.getType$inappmessaging_release();
                // The close button's height is read again on each layout pass; several cases below
                // shift or centre the tooltip by it.
                int height = ((ImageButton) inAppMessagingTooltipView.findViewById(R.id.message_close_button)).getHeight();
                Point point = new Point();
                // Anchor bounds relative to the container, including its scroll offset
                int[] anchorLocation = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);
                int[] containerLocation = new int[2];
                viewGroup.getLocationOnScreen(containerLocation);
                // Subtracting the container's screen origin and adding back its scroll gives
                // content coordinates. An anchor at screen x 500 under a container at x 100
                // scrolled 0 gives left 400. With the container scrolled down 300, an anchor at
                // screen y 200 under a container at y 100 gives top 400.
                int left = anchorLocation[0] - (containerLocation[0] - viewGroup.getScrollX());
                int top = anchorLocation[1] - (containerLocation[1] - viewGroup.getScrollY());
                Rect rect = new Rect(left, top, anchorView.getWidth() + left, anchorView.getHeight() + top);
                Point center = new Point(rect.centerX(), rect.centerY());
                // Cases 0 to 2 put the tooltip above the anchor, 3 to 5 below it, and 6 and 7
                // beside it at its vertical centre. The corner cases keep a 10 pixel gap. Any
                // other ordinal leaves point at (0, 0).
                switch (positionType.ordinal()) {
                    case 0:
                        point.x = rect.right + 10;
                        point.y = (rect.top - inAppMessagingTooltipView.getHeight()) - 10;
                        break;
                    case 1:
                        // Centres on the anchor after removing the close button height from the
                        // width. With tooltip width 200, button height 40 and centre x 300, x is
                        // 300 - 80 = 220.
                        point.x = center.x - ((inAppMessagingTooltipView.getWidth() - height) / 2);
                        point.y = rect.top - inAppMessagingTooltipView.getHeight();
                        break;
                    case 2:
                        point.x = (rect.left - inAppMessagingTooltipView.getWidth()) - 10;
                        point.y = (rect.top - inAppMessagingTooltipView.getHeight()) - 10;
                        break;
                    case 3:
                        point.x = rect.right + 10;
                        point.y = (rect.bottom - height) + 10;
                        break;
                    case 4:
                        point.x = center.x - ((inAppMessagingTooltipView.getWidth() - height) / 2);
                        point.y = rect.bottom;
                        break;
                    case 5:
                        point.x = (rect.left - inAppMessagingTooltipView.getWidth()) - 10;
                        point.y = (rect.bottom - height) + 10;
                        break;
                    case 6:
                        point.x = rect.right;
                        // Vertical centring adds the button height instead. With tooltip height
                        // 100, button height 40 and centre y 500, y is 500 - 70 = 430.
                        point.y = center.y - ((inAppMessagingTooltipView.getHeight() + height) / 2);
                        break;
                    case 7:
                        point.x = rect.left - inAppMessagingTooltipView.getWidth();
                        point.y = center.y - ((inAppMessagingTooltipView.getHeight() + height) / 2);
                        break;
                }
                inAppMessagingTooltipView.setX(point.x);
                inAppMessagingTooltipView.setY(point.y);
            }
        }
    }
}

package com.valvilio.tech.mobile.inappmessaging.runtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valvilio.tech.mobile.inappmessaging.runtime.data.enums.PositionType;

/**
 * Part of the in-app messaging SDK stand-in: the tooltip message view, with the members the app's
 * tooltip code calls (the anchor it points at, its placement). The stand-in has no campaign server,
 * so nothing creates one while the app runs.
 */
public class InAppMessagingTooltipView extends FrameLayout {

    /** The SDK's tooltip layout version; read and ignored by the app. */
    public static int o;

    private final View anchorView = null;
    private final PositionType type = PositionType.BOTTOM_CENTER;

    public InAppMessagingTooltipView(Context context) {
        super(context);
    }

    public InAppMessagingTooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view the tooltip points at, or null while it has none. */
    public View d() {
        return anchorView;
    }

    public PositionType getType$inappmessaging_release() {
        return type;
    }
}

package com.valvilio.tech.mobile.inappmessaging.runtime.data.enums;

/**
 * Part of the in-app messaging SDK stand-in: where a tooltip sits against its anchor view, in the
 * order the app's tooltip placement (app.inapp.tooltip.TooltipLayoutListener) switches on.
 */
public enum PositionType {
    TOP_RIGHT,
    TOP_CENTER,
    TOP_LEFT,
    BOTTOM_RIGHT,
    BOTTOM_CENTER,
    BOTTOM_LEFT,
    RIGHT,
    LEFT
}

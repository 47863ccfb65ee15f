/*
 * Holds a view together with the container it sits in and an index, so the view can later be
 * removed from that same container.
 */
package app.ui.web.overlay;

import android.view.View;
import android.view.ViewGroup;

public class OverlayInfo {
    public final ViewGroup container;
    public final int index;
    public final View view;

    public OverlayInfo(ViewGroup container, View view, int index) {
        this.container = container;
        this.view = view;
        this.index = index;
    }
}

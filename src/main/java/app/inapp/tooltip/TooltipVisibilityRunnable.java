/*
 * Runnable that sets a given image view and tooltip to visible together when it runs, image first.
 */
package app.inapp.tooltip;

import android.view.View;
import android.widget.ImageView;

import com.valvilio.tech.mobile.inappmessaging.runtime.view.InAppMessagingTooltipView;

public final class TooltipVisibilityRunnable implements Runnable {
    public final ImageView imageView;
    public final InAppMessagingTooltipView tooltipView;

    public TooltipVisibilityRunnable(ImageView imageView, InAppMessagingTooltipView inAppMessagingTooltipView) {
        this.imageView = imageView;
        this.tooltipView = inAppMessagingTooltipView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.imageView;
        View tooltip = this.tooltipView;
        // 0 is View.VISIBLE. Nothing is hidden or removed here, so running it twice has no further
        // effect.
        view.setVisibility(0);
        tooltip.setVisibility(0);
    }
}

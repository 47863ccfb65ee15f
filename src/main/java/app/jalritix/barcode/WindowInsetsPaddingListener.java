/*
 * Pads the view given at construction, not the callback's view argument. Its start, end and bottom
 * padding are kept, and the top padding grows by the system window top inset.
 */
package app.jalritix.barcode;

import android.view.View;
import android.view.WindowInsets;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;

public final class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final View view;

    public WindowInsetsPaddingListener(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        View paddedView = this.view;
        int defaultTab = NLBBaseActivity.defaultTab;
        // Shift the content below the status bar once, then stop listening.
        paddedView.setPaddingRelative(paddedView.getPaddingStart(), paddedView.getPaddingTop() + windowInsets.getSystemWindowInsetTop(), paddedView.getPaddingEnd(), paddedView.getPaddingBottom());
        // Removing the listener stops later inset passes from adding the inset again. A top
        // padding of 8 with a 24 inset becomes 32 once, instead of 56 after a second pass.
        paddedView.setOnApplyWindowInsetsListener(null);
        // Consuming the system insets keeps child views from receiving and padding for them again.
        return windowInsets.consumeSystemWindowInsets();
    }
}

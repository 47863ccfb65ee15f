package app.jalritix.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.web.overlay.OverlayInfo;
import app.ui.web.overlay.RemoveViewRunnable;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.view.PushHistoryItemFragment;

public class UnreadInfoBarRunnable implements Runnable {
    public final PushHistoryItemFragment fragment;

    public UnreadInfoBarRunnable(@NonNull final PushHistoryItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }

        final PushHistoryItemFragment fragment = this.fragment;
        View parent = fragment.getView();
        final int unread = fragment.viewModel.pushHistoryData.getValue().getUnReadCount();
        if (unread <= 0) {
            return;
        }

        final String infoText = fragment.getString(R.string.push_history_number_of_unread, unread);

        // Step 1: Find a suitable ViewGroup parent
        ViewGroup infoLayout = null;
        while (true) {
            if (parent instanceof CoordinatorLayout) {
                infoLayout = (ViewGroup) parent;
                break;
            }

            if (parent != null && (parent.getParent() instanceof View)) {
                parent = (View) parent.getParent();
            } else {
                parent = null;
            }

            if (parent == null) {
                break;
            }
        }

        if (infoLayout == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }

        TextView layout = (TextView) LayoutInflater.from(infoLayout.getContext())
                .inflate(R.layout.layout_infobar, infoLayout, false);

        layout.setText(infoText);

        // Step 2: Create the overlay info
        OverlayInfo overlayInfo = new OverlayInfo(infoLayout, layout, 6000);

        // Step 3: Add the info bar to the parent layout
        infoLayout.addView(layout, 0);

        // Step 4: Schedule removal
        overlayInfo.view.postDelayed(new RemoveViewRunnable(overlayInfo), overlayInfo.index);
    }
}

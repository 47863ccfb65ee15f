/*
 * On click, removes the barcode modal view from its parent, then reaches the NLBFragment through
 * the FragmentCallbackHolder stored as the modal's listener to complete the acceptance.
 */
package app.jalritix.barcode;

import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import app.auth.token.IamTracker;
import app.point.card.mobile.ui.nlb.OverlayState;
import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;

public final class OverlayDismissListener implements View.OnClickListener {
    public final BarcodeModalView overlay;

    public OverlayDismissListener(BarcodeModalView barcodeModalView) {
        this.overlay = barcodeModalView;
    }

    @Override
    public final void onClick(View view) {
        BarcodeModalView barcodeModalView = this.overlay;
        ((ViewGroup) barcodeModalView.getParent()).removeView(barcodeModalView);
        // The cast requires the modal's listener to be a FragmentCallbackHolder.
        NLBFragment.OverlayLayoutListener layoutListener = ((FragmentCallbackHolder) barcodeModalView.listener).callback;
        Objects.requireNonNull(layoutListener);
        // Remember the accepted overlay, then start the device check and report the launch.
        RatingPrefs.sPrefs.edit().putBoolean("nlb_overlay_shown", true).apply();
        NLBFragment fragment = layoutListener.fragment;
        // The observer is tied to the view lifecycle, and LiveData hands it the latest stored
        // compatibility value as soon as it becomes active.
        fragment.viewModel.compatibility.observe(fragment.getViewLifecycleOwner(), new DeviceCheckObserver(fragment));
        layoutListener.fragment.viewModel.overlayState.setValue(OverlayState.ACCEPTED);
        IamTracker.getInstance().markAppStarted();
        IamTracker.getInstance().sendEvent("Launch", "launch", "launch", "Non-login user");
        // A launch event has just been sent, so the from-background flag is cleared, as
        // MyCardFragment does after its own report.
        RatingPrefs.setFromBackground(false);
    }
}

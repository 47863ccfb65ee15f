/*
 * Flips the agree checkbox in the terms activity's view binding whenever the view holding this
 * listener is clicked, whatever the box's current state.
 */
package app.nlb.tnc.listener;

import android.view.View;

import jp.co.valvilio.pointpartner.app.tnc.view.NLBTncActivity;

/**
 * Checkbox gets toggled when the view is clicked.
 */
public final class TncToggleClickListener implements View.OnClickListener {

    public final NLBTncActivity activity;

    public TncToggleClickListener(NLBTncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.binding.agreeCheckBox.toggle();
    }
}

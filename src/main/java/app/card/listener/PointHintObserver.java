package app.card.listener;

import androidx.lifecycle.Observer;

import app.auth.token.AnalyticsTracker;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * Shows the point hint help when requested
 */

public final class PointHintObserver implements Observer {

    public final MyCardActivity activity;

    public PointHintObserver(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean aBoolean = (Boolean) o;
        // Only true opens the hint, and a null value throws on unboxing.
        if (aBoolean) {
            AnalyticsTracker.getInstance()
                    .trackPointDisplayButton("point-hint");
            CashDetailHelpFragment fragment = new CashDetailHelpFragment();
            fragment.show(activity.getSupportFragmentManager(), fragment.getTag());
            // The request is reset to false once the hint sheet has been shown.
            activity.pointHintViewModel.pointHintRequested.setValue(Boolean.FALSE);
        }
    }
}

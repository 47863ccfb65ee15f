package app.nlb.tnc.listener;

import android.content.DialogInterface;

import app.points.mobile.main.ui.nlb.NlbAnalytics;

/**
 * A click listener for new NLB Barcode request (NLB_TNC)
 * We track the error in analytics.
 */

public final class NlbRequestErrorListener implements DialogInterface.OnClickListener {

    /**
     * Single shared instance, since the listener keeps no state.
     */
    public static final NlbRequestErrorListener INSTANCE = new NlbRequestErrorListener();

    /**
     * Dialog click listener for analytics
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button sends the same event, and dialog and which are ignored.
        NlbAnalytics.sendEvent("cnt.btn",
                NlbAnalytics.tncScreen.pageName,
                "nlb-request-error");
    }
}

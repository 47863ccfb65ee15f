package app.nlb.tnc.listener;

import android.content.DialogInterface;

import app.points.mobile.main.ui.nlb.NlbAnalytics;

/**
 * A click listener for new NLB Barcode request (NLB_TNC)
 * We track the error tapped in analytics.
 */

public final class NlbRequestErrorDialogListener implements DialogInterface.OnClickListener {

    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final NlbRequestErrorDialogListener INSTANCE = new NlbRequestErrorDialogListener();

    /**
     * Dialog click listener for analytics
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends the same category, page and label as NlbRequestErrorListener, whichever button was
        // pressed.
        NlbAnalytics.sendEvent("cnt.btn",
                NlbAnalytics.tncScreen.pageName,
                "nlb-request-error");
    }
}

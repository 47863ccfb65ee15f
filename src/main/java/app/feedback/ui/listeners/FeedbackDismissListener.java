/*
 * Finishes FeedbackDialogActivity however the dialog is dismissed, so the activity is not left
 * open with no dialog over it.
 */
package app.feedback.ui.listeners;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.ui.feedback.FeedbackDialogActivity;

/**
 * Finishes the activity when the dialog is dismissed.
 */
public final class FeedbackDismissListener implements DialogInterface.OnDismissListener {
    public final FeedbackDialogActivity activity;

    public FeedbackDismissListener(FeedbackDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}

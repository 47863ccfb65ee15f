/*
 * Finishes FeedbackDialogActivity when the dialog button it is attached to is pressed; the dialog
 * and button index are ignored, so every press ends the screen.
 */
package app.feedback.ui.listeners;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.ui.feedback.FeedbackDialogActivity;

/**
 * Finishes the activity when a dialog button is clicked.
 */
public final class FeedbackCloseListener implements DialogInterface.OnClickListener {
    public final FeedbackDialogActivity activity;

    public FeedbackCloseListener(FeedbackDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}

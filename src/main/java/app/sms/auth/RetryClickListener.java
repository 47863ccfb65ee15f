/*
 * Dialog button handler that finishes the activity with success and then dismisses the dialog; the
 * step-2 already-authenticated dialog uses it.
 */
package app.sms.auth;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public class RetryClickListener implements DialogInterface.OnClickListener {

    public final SmsAuthActivity activity;

    public RetryClickListener(SmsAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithSuccess();
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that returns the activity to phone input and then dismisses the dialog;
 * the step-3 session timeout dialog uses it.
 */
package app.sms.auth;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public class TimeoutClickListener implements DialogInterface.OnClickListener {

    public final SmsAuthActivity activity;

    public TimeoutClickListener(SmsAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showPhoneInputStep();
        dialog.dismiss();
    }
}

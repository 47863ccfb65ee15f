/*
 * Dialog button handler that moves the activity to PIN input and then dismisses the dialog; the
 * previous-request-ongoing dialog uses it.
 */
package app.sms.auth;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public class NextClickListener implements DialogInterface.OnClickListener {

    public final SmsAuthActivity activity;

    public NextClickListener(SmsAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showPinInputStep();
        dialog.dismiss();
    }
}

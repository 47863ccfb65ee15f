/*
 * Runnable that dismisses the activity's progress dialog. ShowProgressTask must have run first, or
 * progressDialog may be null.
 */
package app.sms.auth;

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public final class DismissDialogTask implements Runnable {

    public final SmsAuthActivity activity;

    public DismissDialogTask(SmsAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.progressDialog.dismiss();
    }
}

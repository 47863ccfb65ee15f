/*
 * Runnable that shows an indeterminate loading dialog over the activity and stores it in the
 * activity's progressDialog field, where DismissDialogTask later finds it and closes it. It must
 * run on the UI thread, since it creates a dialog.
 */
package app.sms.auth;

import android.app.ProgressDialog;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public final class ShowProgressTask implements Runnable {

    public final SmsAuthActivity activity;

    public ShowProgressTask(SmsAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.progressDialog =
                ProgressDialog.show(
                        this.activity, null, this.activity.getString(R.string.sms_auth_loading), true);
    }
}

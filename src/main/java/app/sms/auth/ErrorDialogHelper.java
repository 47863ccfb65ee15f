/*
 * Shows a themed alert with a fixed API-error message and an OK button whose null listener only
 * dismisses it. The context must be able to host a dialog, such as an activity.
 */
package app.sms.auth;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import jp.co.valvilio.pointpartner.app.R;

public final class ErrorDialogHelper {

    public static void showApiError(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SMSAuthTheme_Dialog_Alert);
        builder.setMessage(R.string.sms_auth_error_api_other_errors);
        builder.setPositiveButton(R.string.sms_auth_option_ok, null);
        builder.show();
    }
}

package app.sms.auth;

import android.content.Context;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Shows a fixed generic error message with an OK button that has no listener.
 */
public final class ErrorDialogHelper {

    public static void showApiError(Context context) {

        c.b.c.e_2.a builder = new c.b.c.e_2.a(context, R.style.SMSAuthTheme_Dialog_Alert);
        builder.b(R.string.sms_auth_error_api_other_errors);
        builder.d(R.string.sms_auth_option_ok, null);
        builder.h();
    }
}

package app.sms.auth;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Simple alert with a title, a message and a single button labelled with action.
 */
public class AlertDialogFragment extends c.o.c.l_2 {
    public String action;
    public String message;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, title, message and action stay null and the dialog is built from
        // nulls.
        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("title");
            this.message = this.getArguments().getString("message");
            this.action = this.getArguments().getString("action");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        c.b.c.e_2.a builder = new c.b.c.e_2.a(getContext(), R.style.SMSAuthTheme_Dialog_Alert);
        AlertController.b_2 params = builder.a;
        params.d = this.title;
        params.f = this.message;
        // The button has no listener attached.
        builder.e(this.action, null);

        return builder.a();
    }
}

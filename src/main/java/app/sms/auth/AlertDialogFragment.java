/*
 * Shows a themed alert whose title, message and single button label come from the fragment's
 * arguments under the keys "title", "message" and "action".
 */
package app.sms.auth;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.valvilio.pointpartner.app.R;

public class AlertDialogFragment extends DialogFragment {
    public String action;
    public String message;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null.
        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("title");
            this.message = this.getArguments().getString("message");
            this.action = this.getArguments().getString("action");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment runs onCreate before onCreateDialog, so the fields read here are already
        // filled from the arguments.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SMSAuthTheme_Dialog_Alert);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        // A null click listener means tapping the button only dismisses the dialog.
        builder.setPositiveButton(this.action, null);

        return builder.create();
    }
}

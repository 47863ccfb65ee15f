package h.a.a.c.b.ui;

import android.view.View;

import jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity;

/**
 * The password login's login button: takes the user id and password from their fields (the
 * activity keeps them for the credential it saves afterwards) and logs in with them.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final PasswordLoginActivity activity;

    public LoginClickListener(PasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.userId = activity.userIdField.getText().toString().trim();
        activity.password = activity.passwordField.getText().toString();
        activity.showPasswordBox.setChecked(false);
        activity.login(activity.userId, activity.password);
    }
}

package h.a.a.c.b.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity;

/**
 * The password login's show-password box: shows the password as text while checked, keeping the
 * cursor at its end.
 */
public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final PasswordLoginActivity activity;

    public PasswordVisibilityListener(PasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.passwordField.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
        activity.passwordField.setSelection(activity.passwordField.getText().length());
    }
}

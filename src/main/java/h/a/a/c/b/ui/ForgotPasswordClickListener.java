package h.a.a.c.b.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the page for a forgotten user id or password (extra "passwordResetIntent").
 */
public final class ForgotPasswordClickListener extends LinkClickListener {

    public ForgotPasswordClickListener(Activity activity, Intent intent) {
        super(activity, intent, "passwordResetIntent");
    }
}

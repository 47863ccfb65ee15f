/*
 * The base LinkClickListener looks this extra up on each click, so a missing registration intent
 * is ignored.
 */
package h.a.a.c.b.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the registration page (extra "registrationIntent").
 */
public final class RegisterClickListener extends LinkClickListener {

    public RegisterClickListener(Activity activity, Intent intent) {
        super(activity, intent, "registrationIntent");
    }
}

/*
 * A LinkClickListener fixed to one extra; when the launching intent lacks it, clicks do nothing.
 */
package h.a.a.c.b.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the privacy policy (extra "ppIntent").
 */
public final class PrivacyPolicyClickListener extends LinkClickListener {

    public PrivacyPolicyClickListener(Activity activity, Intent intent) {
        super(activity, intent, "ppIntent");
    }
}

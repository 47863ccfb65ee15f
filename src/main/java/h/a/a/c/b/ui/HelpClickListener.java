package h.a.a.c.b.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the help page (extra "helpIntent").
 */
public final class HelpClickListener extends LinkClickListener {

    public HelpClickListener(Activity activity, Intent intent) {
        super(activity, intent, "helpIntent");
    }
}

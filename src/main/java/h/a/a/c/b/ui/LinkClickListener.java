package h.a.a.c.b.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import token.auth.ErrorReporter;

/**
 * A link of the password login screen: opens the intent that the screen's launching intent holds
 * under the link's extra, when it holds one.
 */
public abstract class LinkClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Intent intent;
    public final String extraName;

    public LinkClickListener(Activity activity, Intent intent, String extraName) {
        this.activity = activity;
        this.intent = intent;
        this.extraName = extraName;
    }

    @Override
    public void onClick(View view) {
        Intent link = intent.getParcelableExtra(extraName);
        if (link != null) {
            ErrorReporter.openLink(activity, link);
        }
    }
}

package h.a.a.c.b.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog's cancel button: closes the activity showing it, with no result.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public CancelClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

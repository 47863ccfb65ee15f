package h.a.a.c.b.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import app.auth.task.LogoutTask;

/**
 * The logout dialog's logout button: logs out in the background. The logout broadcast then
 * closes the dialog's activity.
 */
public final class LogoutClickListener implements DialogInterface.OnClickListener {

    public static final LogoutClickListener INSTANCE = new LogoutClickListener();

    private LogoutClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LogoutTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

/*
 * Warns the user when an su binary exists at any of a fixed set of paths. The lazily created
 * singleton keeps at most one warning dialog: a new warning dismisses the previous one. When the
 * context is a lifecycle owner, the dialog is dismissed on its destroy event, and the field is
 * cleared only if it still points at that same dialog, so a newer warning is not lost.
 */
package app.auth.token;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;

import jp.co.valvilio.pointpartner.app.R;

public class RootCheckDialog {
    /**
     * Created on first getInstance call and never replaced.
     */
    public static RootCheckDialog instance;
    public Dialog dialog = null;

    public static RootCheckDialog getInstance() {
        if (instance == null) {
            instance = new RootCheckDialog();
        }
        return instance;
    }

    public void showRootWarning(Context context) {
        boolean found = false;
        // Common locations of the su binary on rooted devices
        for (String file : new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"}) {
            // Stops at the first path that exists; if none exists, nothing is shown and the
            // previous dialog is left as it is.
            if (new File(file).exists()) {
                found = true;
                break;
            }
        }
        if (found) {
            String string = context.getResources().getString(R.string.root_check_title);
            Dialog dialog = this.dialog;
            // Only one warning can be open, so the earlier one is closed before showing another.
            if (dialog != null) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
            builder.setMessage(string);
            builder.setPositiveButton(R.string.close, null);
            // show creates and displays the dialog in one step and returns it; final so the
            // observer below can compare against it.
            final Dialog shown = builder.show();
            this.dialog = shown;
            // A context that is not a lifecycle owner gets no automatic dismissal, so the dialog
            // stays until the user closes it.
            if (context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            shown.dismiss();
                            // A later call may already have stored a newer dialog; the field is
                            // cleared only if it still holds this one.
                            if (RootCheckDialog.this.dialog == shown) {
                                RootCheckDialog.this.dialog = null;
                            }
                        }
                    }
                });
            }
        }
    }
}

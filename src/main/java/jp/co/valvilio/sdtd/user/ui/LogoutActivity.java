/*
 * Shows a confirmation dialog for logging out, naming the app that asked for it, and closes itself
 * when no user is logged in. A LogoutReceiver is registered in onCreate and unregistered in
 * onDestroy. It finishes the activity with RESULT_OK when an APP_LOGOUT broadcast for this package
 * arrives. The dialog is built in onStart, and the dialog field keeps a second one from appearing
 * while one is already showing.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import auth.login.LoginManager;
import h.a.a.c.b.ui.CancelClickListener;
import h.a.a.c.b.ui.LogoutClickListener;

import java.lang.ref.WeakReference;

import jp.co.valvilio.pointpartner.app.R;

public class LogoutActivity extends FragmentActivity {
  public LogoutReceiver receiver;

  private AlertDialog dialog;

  public static final int NO_RESULT = 0;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user__logout_main_view);

    // The registered flag guards against registering or unregistering twice, because Android
    // throws when an unregistered receiver is unregistered.
    receiver = new LogoutReceiver(this);
    Activity act = receiver.activityRef.get();
    if (act != null && !receiver.registered) {
      act.registerReceiver(receiver, receiver.filter);
      receiver.registered = true;
    }

    if (!LoginManager.instance.getApiClient().isLoggedIn()) {
      finish();
    }
  }

  @Override
  public void onDestroy() {
    // Dismissing before destruction keeps the dialog's window from outliving the activity.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    Activity act = receiver.activityRef.get();
    if (act != null && receiver.registered) {
      act.unregisterReceiver(receiver);
      receiver.registered = false;
    }
    super.onDestroy();
  }

  public void onStart() {
    super.onStart();

    if (!LoginManager.instance.getApiClient().isLoggedIn()) {
      finish();
    } else if (dialog == null || !dialog.isShowing()) {
      final Intent intent = this.getIntent();
      CharSequence applicationName = intent.getCharSequenceExtra("appName");

      // Without an "appName" extra, the label of this application is used in the message.
      if (applicationName == null) {
        final ApplicationInfo applicationInfo = this.getApplicationInfo();
        final PackageManager packageManager = this.getPackageManager();
        applicationName = applicationInfo.loadLabel(packageManager);
      }

      final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
      alertBuilder.setTitle(this.getString(R.string.user__logout_app_title));
      alertBuilder.setMessage(this.getString(R.string.user__logout_app_message, applicationName));
      // A non-cancelable dialog ignores back presses and outside touches, so it ends only through
      // its two buttons or the broadcast.
      alertBuilder.setCancelable(false);
      alertBuilder.setPositiveButton(this.getString(R.string.user__logout), LogoutClickListener.INSTANCE);
      alertBuilder.setNegativeButton(this.getString(android.R.string.cancel),
          new CancelClickListener(this));
      dialog = alertBuilder.show();
    }
  }

  /** Receiver that finishes the activity when the app logout broadcast arrives. */
  public static class LogoutReceiver
      extends BroadcastReceiver {

    public boolean registered;
    /**
     * The weak reference keeps the registered receiver from holding the activity in memory after
     * it is gone.
     */
    public final WeakReference<LogoutActivity> activityRef;
    public final IntentFilter filter;

    public LogoutReceiver(LogoutActivity act) {
      this.activityRef = new WeakReference<>(act);

      // only accept broadcasts addressed to this package
      this.filter = new IntentFilter("jp.co.valvilio.sdtd.user.APP_LOGOUT");
      // The filter matches only intents whose data URI has the "package" scheme and this app's
      // package name as authority.
      this.filter.addDataScheme("package");
      this.filter.addDataAuthority(act.getPackageName(), null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      Activity act = activityRef.get();
      if (act != null) {
        // Reporting RESULT_OK tells the caller that the logout finished through the broadcast.
        act.setResult(RESULT_OK);
        act.finish();
      }
    }
  }
}

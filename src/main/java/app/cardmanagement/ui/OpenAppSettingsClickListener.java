package app.cardmanagement.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardScanActivity;

/**
 * Opens this app's own page in the system settings after logging an analytics event for the camera
 * permission choice.
 */
public final class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
   public final CardScanActivity activity;

   public OpenAppSettingsClickListener(CardScanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Activity activity = this.activity;
      analytics.tracking.screen.ScreenTracker.sendEvent("Camera Permission", "Settings");
      // The "package:" URI built from the app's package name makes the settings screen open this
      // app's details page rather than a general list.
      activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
   }
}

package app.cardmanagement.ui;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;

/**
 * When an error dialog of the terms screen closes, the progress goes and the agree button, which
 * showBaseProgress disabled, can be pressed again.
 */
public final class EdyTncDismissEnabler implements DialogInterface.OnDismissListener {
   public final EdyTncActivity activity;

   public EdyTncDismissEnabler(EdyTncActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.activity.hideBaseProgress();
      this.activity.binding.agreeButton.setEnabled(true);
   }
}

package app.cardmanagement.ui;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;

/**
 * Hides the manual input screen's base progress indicator whenever the dialog is dismissed,
 * whether by a button, the back key or a touch outside it.
 */
public final class ManualInputDismissListener implements DialogInterface.OnDismissListener {
   public final CardManualInputActivity activity;

   public ManualInputDismissListener(CardManualInputActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.activity.hideBaseProgress();
   }
}

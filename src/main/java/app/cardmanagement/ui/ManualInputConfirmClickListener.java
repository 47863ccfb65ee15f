package app.cardmanagement.ui;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;

public final class ManualInputConfirmClickListener implements DialogInterface.OnClickListener {
   public final CardManualInputActivity activity;

   public ManualInputConfirmClickListener(CardManualInputActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Sends the card number and holder text as they stand when pressed; no check is done here.
      this.activity.viewModel.submit(this.activity.binding.cardNumber.getText(), this.activity.binding.cardHolder.getText());
   }
}

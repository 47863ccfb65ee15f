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
      // Sends the card number and security code as they stand when pressed; no check is done here.
      this.activity.viewModel.registerCard(this.activity.binding.cardNumberInput.getText(), this.activity.binding.securityCodeInput.getText());
   }
}

package app.cardmanagement.ui;

import android.view.View;

/**
 * Closes the card number help dialog when the view it is attached to is clicked.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
   public final CardNumberHelpFragment dialog;

   public DialogDismissClickListener(CardNumberHelpFragment dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.dismiss();
   }
}

package app.cardmanagement.ui;

import android.content.DialogInterface;

/**
 * Cancel of the confirm dialog of a card action; title is the action's (suspend, resume or delete).
 * The card is left as it is.
 */
public final class CardActionConfirmListener implements DialogInterface.OnClickListener {
   public final int title;

   public CardActionConfirmListener(int title) {
      this.title = title;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

package app.cardmanagement.ui;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;

/**
 * Confirms a card action (suspend, resume, delete), or retries it after a network error: sends the
 * update of the selected card again.
 */
public final class CardListConfirmListener implements DialogInterface.OnClickListener {
   public final CardListActivity activity;

   public CardListConfirmListener(CardListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.viewModel.updateCard();
   }
}

package app.cardmanagement.ui;

import android.view.View;

/**
 * Cancel on the card option sheet: closes the sheet and leaves the card as it is.
 */
public final class CardOptionCancelListener implements View.OnClickListener {
   public final CardOptionFragment fragment;

   public CardOptionCancelListener(CardOptionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      this.fragment.dismiss();
   }
}

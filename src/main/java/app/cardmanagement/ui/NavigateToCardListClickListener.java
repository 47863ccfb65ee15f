package app.cardmanagement.ui;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;

/**
 * Returns to the card list when the completion dialog's button is pressed. It starts the list
 * screen with an extra marking it as opened from another screen, then finishes the activity held
 * by the dialog fragment.
 */
public final class NavigateToCardListClickListener implements DialogInterface.OnClickListener {
   public final CardRegistrationCompleteDialog fragment;

   public NavigateToCardListClickListener(CardRegistrationCompleteDialog fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CardRegistrationCompleteDialog fragment = this.fragment;
      fragment.startActivity((new Intent(fragment.getActivity(), CardListActivity.class)).putExtra("from_other_screen", true).addFlags(604045312));
      // The list screen is started before this finish call, while the fragment is still attached
      // and its activity is still available as the context.
      fragment.activity.finish();
   }
}

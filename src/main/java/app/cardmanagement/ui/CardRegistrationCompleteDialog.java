package app.cardmanagement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Shown once a card is registered. Its button opens the card list, which reloads, and finishes the
 * screen the registration was made from.
 */
public class CardRegistrationCompleteDialog extends DialogFragment {

   /**
    * The screen the registration was made from; set when the dialog is attached to it.
    */
   public Activity activity;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      activity = (Activity) context;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new AlertDialog.Builder(requireContext(), R.style.AlertDialogWithBoldTitle)
              .setTitle(R.string.card_management_registration_complete_title)
              .setMessage(R.string.card_management_registration_complete_message)
              .setPositiveButton(android.R.string.ok, new NavigateToCardListClickListener(this))
              .create();
   }
}

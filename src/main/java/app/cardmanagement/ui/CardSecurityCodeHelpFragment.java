package app.cardmanagement.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.DialogButtonAltBinding;
import jp.co.valvilio.pointpartner.app.R;

/**
 * Sheet that shows where the security code is printed; its OK button closes it like the card
 * number sheet's.
 */
public class CardSecurityCodeHelpFragment extends CardNumberHelpFragment {

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      DialogButtonAltBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_card_security_code_help, container, false);
      binding.okButton.setOnClickListener(new DialogDismissClickListener(this));
      return binding.getRoot();
   }
}

/*
 * Bottom sheet showing where the card number is printed. onCreateView inflates its layout through
 * data binding and gives the OK button a listener that dismisses this sheet.
 */
package app.cardmanagement.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.databinding.DialogButtonBinding;
import jp.co.valvilio.pointpartner.app.R;

/**
 * Sheet that shows where the card number is printed; its OK button closes it.
 */
public class CardNumberHelpFragment extends BottomSheetDialogFragment {

   /**
    * CardSecurityCodeHelpFragment overrides this with its own layout and binding, and reuses the
    * same dismiss listener.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      DialogButtonBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_card_number_help, container, false);
      binding.okButton.setOnClickListener(new DialogDismissClickListener(this));
      return binding.getRoot();
   }
}

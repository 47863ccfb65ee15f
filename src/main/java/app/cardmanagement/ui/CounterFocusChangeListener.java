package app.cardmanagement.ui;

import android.view.View;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;

/**
 * Switches the counter text style of the card number input layout on the manual input screen,
 * using a focused style or an unfocused style as the watched view gains or loses focus.
 */
public final class CounterFocusChangeListener implements View.OnFocusChangeListener {
   public final CardManualInputActivity activity;

   public CounterFocusChangeListener(CardManualInputActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      CardManualInputActivity activity = this.activity;
      // Only the focus flag is used; the view passed in is ignored.
      if (hasFocus) {
         activity.binding.cardNumberLayout.setCounterTextAppearance(R.style.FocusedCounterStyle);
      } else {
         activity.binding.cardNumberLayout.setCounterTextAppearance(R.style.UnfocusedCounterStyle);
      }

   }
}

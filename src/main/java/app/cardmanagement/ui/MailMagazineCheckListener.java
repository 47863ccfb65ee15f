package app.cardmanagement.ui;

import android.view.View;
import android.widget.CheckBox;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;

/**
 * The mail magazine box of the terms screen: its state is what registration sends as the opt-in.
 */
public final class MailMagazineCheckListener implements View.OnClickListener {
   public final EdyTncActivity activity;

   public MailMagazineCheckListener(EdyTncActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.viewModel.mailPermissionChecked.set(((CheckBox) v).isChecked());
   }
}

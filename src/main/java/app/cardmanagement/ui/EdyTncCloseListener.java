package app.cardmanagement.ui;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;

/**
 * Retry after the no-network dialog of the terms screen: agrees again.
 */
public final class EdyTncCloseListener implements DialogInterface.OnClickListener {
   public final EdyTncActivity activity;

   public EdyTncCloseListener(EdyTncActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.viewModel.onAgreeClicked();
   }
}

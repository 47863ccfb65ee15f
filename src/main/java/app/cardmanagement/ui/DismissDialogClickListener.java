package app.cardmanagement.ui;

import android.content.DialogInterface;

/**
 * Dismisses whichever dialog was clicked and ignores which button was pressed; it keeps no state,
 * so the single INSTANCE can be shared by every dialog.
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
   public static final app.cardmanagement.ui.DismissDialogClickListener INSTANCE = new app.cardmanagement.ui.DismissDialogClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

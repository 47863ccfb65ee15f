/*
 * Dialog button handler that opens the help desk page of the card held by the card list's view
 * model. The page opens in a WebViewActivity, with the URL as the intent data.
 */
package app.cardmanagement.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

/**
 * Help desk button of a force-suspended card: opens the card's help desk page.
 */
public final class CardListFaqListener implements DialogInterface.OnClickListener {
   public final CardListActivity activity;

   public CardListFaqListener(CardListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The URL is read when the button is pressed, so the page belongs to the card selected at
      // that moment.
      String helpDeskUrl = this.activity.viewModel.card.getHelpDeskUrl();
      this.activity.startActivity(new Intent(this.activity, WebViewActivity.class).setData(Uri.parse(helpDeskUrl)));
   }
}

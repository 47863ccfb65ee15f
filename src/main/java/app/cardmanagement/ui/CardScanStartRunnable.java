package app.cardmanagement.ui;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardScanActivity;

/**
 * Sets A on the scanner view even when g is null; e() is called only when g is present.
 */
public final class CardScanStartRunnable implements Runnable {
   public final CardScanActivity activity;

   public CardScanStartRunnable(CardScanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      CardScanActivity activity = this.activity;
      k.a.a.b.a scannerView = activity.scannerView;
      scannerView.A = activity;
      k.a.a.a.d_2 preview = scannerView.g;
      if (preview != null) {
         preview.e();
      }

   }
}

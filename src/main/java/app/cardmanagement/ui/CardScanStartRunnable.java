package app.cardmanagement.ui;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardScanActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Sets the result handler on the scanner view even when it has no preview; the preview is shown
 * only when present.
 */
public final class CardScanStartRunnable implements Runnable {
   public final CardScanActivity activity;

   public CardScanStartRunnable(CardScanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      CardScanActivity activity = this.activity;
      ZXingScannerView scannerView = activity.scannerView;
      scannerView.resumeCameraPreview(activity);

   }
}

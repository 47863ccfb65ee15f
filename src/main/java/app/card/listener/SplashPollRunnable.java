/*
 * Waits for the splash screen to finish by polling a preference every 100 ms on the main thread,
 * then shows the bottom sheet and sets its peek height.
 */
package app.card.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.rating.RatingPrefs;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public final class SplashPollRunnable implements Runnable {
    public final MyCardActivity activity;

    public SplashPollRunnable(MyCardActivity myCardActivity) {
        this.activity = myCardActivity;
    }

    @Override
    public final void run() {
        MyCardActivity activity = this.activity;
        // Poll until the splash screen reports that it has finished
        if (!(RatingPrefs.sPrefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE))
                .getBoolean("FINISH_SPLASH_ACTIVITY", false)) {
            // Each poll posts a fresh runnable; there is no limit, so polling goes on as long as
            // the flag stays false.
            new Handler(Looper.getMainLooper()).postDelayed(new SplashPollRunnable(activity), 100L);
        } else {
            // 0 is VISIBLE.
            activity.setBottomSheetVisibility(0);
            // Peek height is the card layout's height less the barcode fragment's; 2000 less 1200
            // px gives an 800 px peek.
            activity.bottomSheetBehavior.setPeekHeight(activity.findViewById(R.id.activity_layout_mycard).getHeight()
                    - activity.findViewById(R.id.frag_barcode).getHeight());
        }
    }
}

/*
 * Sends the user to this app's store listing when a dialog button is pressed, building a market
 * details link from the running package name.
 */
package app.deeplink;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;

public final class MarketRedirectListener implements DialogInterface.OnClickListener {
    public final SplashScreenActivity activity;

    public MarketRedirectListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // On a device with no app for market links, startActivity throws
        // ActivityNotFoundException, which is caught and ignored, so the click then does nothing.
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The flag lets the store open in its own task rather than inside the splash screen's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the store link
        }
    }
}

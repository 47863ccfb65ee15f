package jp.co.valvilio.pointpartner.app.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes install broadcasts on to the Adobe Mobile SDK.
 */
public class AdobeInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Context and intent are passed on unchanged; this receiver does no filtering of its own.
        com.adobe.mobile.Analytics.processReferrer(context, intent);
    }

}

/*
 * Starts CampaignService under a wake lock for any broadcast received; the service releases the
 * lock when its work ends.
 */
package jp.co.valvilio.pointpartner.app.utility;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class CampaignReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WakefulBroadcastReceiver.startWakefulService(context, new Intent(context, CampaignService.class));
    }
}

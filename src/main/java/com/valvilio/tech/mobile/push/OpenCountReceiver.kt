/*
 * On each broadcast with an action, records a received time for the notification named in an
 * extra. Below API 31, and only for launch_app actions, it also opens the app's launcher activity,
 * closes system dialogs and cancels that notification.
 */
package com.valvilio.tech.mobile.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import app.push.core.RichPushComponentUtil

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings

@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON", "ANDROID_BROADCAST")
internal class OpenCountReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let { actionKeyName ->
            val notificationId = intent.getStringExtra("${actionKeyName}notification_id")
            RichPushComponentUtil.saveReceivedTime(context, intent, notificationId)

            if (Build.VERSION.SDK_INT < 31) {
                if (actionKeyName.contains("launch_app")) {
                    val launchIntent = Intent(
                        context.packageManager.getLaunchIntentForPackage(
                            context.packageName
                        )
                    )
                    context.startActivity(launchIntent)
                    context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    notificationId?.let {
                        RichPushComponentUtil.cancelNotification(
                            context,
                            RichPushComponentUtil.parseNotificationId(it)
                        )
                    }
                }
            }
        }
    }
}

/*
 * Reacts to the system broadcast for the app's notifications being blocked or unblocked by asking
 * the initialized PushManager to refresh its notification state; any other action does nothing.
 */
package com.valvilio.tech.mobile.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.push.core.PushManager

class NotificationSettingsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED -> {
                val pushManager = PushManager.instance
                    ?: throw PushManager.NotInitializedException("Push SDK was not initialized.")
                pushManager.refreshNotificationState()
            }
        }
    }
}

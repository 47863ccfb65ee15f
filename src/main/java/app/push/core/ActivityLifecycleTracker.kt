/*
 * Handles activities started from push notification actions: on creation it derives a notification
 * id from the intent action or an extra, saves its received time and, except for default actions,
 * cancels the notification; every resume is forwarded to PushManager.
 */
package app.push.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityLifecycleTracker {
    inner class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val action = activity.intent.action?: return
            // Only actions that contain launch_app and do not contain MAIN go on; `or` here
            // evaluates both checks.
            if (action.contains("MAIN") or !action.contains("launch_app")) return

            // Banner actions read the id from an extra keyed by the action plus notification_id,
            // which may be null; the other actions take the id from the tail of the action string
            // after a fixed prefix.
            val notificationId = when {
                action.contains("banner_containerlaunch_app") -> activity.intent.getStringExtra(
                    "${action}notification_id"
                )
                action.contains("default") -> action.substring(17)
                else -> action.substring(
                    ((if (!action.contains("com.valvilio.tech.mobile.push.rich.media_action"))
                        "com.valvilio.tech.mobile.push.rich.button_01_action"
                    else
                        "com.valvilio.tech.mobile.push.rich.media_action") + "launch_app").length
                )
            }
            RichPushComponentUtil.saveReceivedTime(activity, activity.intent, notificationId)
            // Default actions and null ids still get a received time saved but nothing is
            // cancelled.
            if (!action.contains("default") && notificationId != null) {
                RichPushComponentUtil.cancelNotification(
                    activity,
                    RichPushComponentUtil.parseNotificationId(notificationId)
                )
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Throws if PushManager has no instance, so the SDK must be initialized before any
            // activity resumes.
            PushManager.instance?.onResume()
                ?: throw PushManager.NotInitializedException("Push SDK was not initialized.")
        }

        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }
    val callbacks = LifecycleCallbacks()
}

/*
 * Handles taps on rich notification buttons and media. It dispatches on the intent action, which
 * is a fixed prefix, then an action keyword, then a notification-specific suffix. Each branch
 * records a received time for the suffix; link and launch_app also open an activity below API 31,
 * and callback rebroadcasts the tapped value under a derived action.
 */
package com.valvilio.tech.mobile.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import app.push.core.RichPushComponentUtil

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings

@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON", "ANDROID_BROADCAST")
internal class RichPushActionsReceiver : BroadcastReceiver() {

    /**
     * Drops the first strippable.length characters without checking that s starts with strippable;
     * if s is shorter, substring throws StringIndexOutOfBoundsException.
     */
    fun stripPrefix(s: String, strippable: String): String = s.substring(strippable.length)

    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let { actionKeyName ->
            val prefix = if (actionKeyName.contains("com.valvilio.tech.mobile.push.rich.media_action"))
                "com.valvilio.tech.mobile.push.rich.media_action"
            else "com.valvilio.tech.mobile.push.rich.button_01_action"
            // Branches are tried in order and only the first matching keyword runs, so an action
            // containing both link and callback is handled as link.
            when {
                actionKeyName.contains("link") -> {
                    if (Build.VERSION.SDK_INT < 31) {
                        // The target URI comes from an extra keyed by the action plus uri; if it
                        // is missing, no activity starts, but the time is still saved.
                        val extra = intent.getStringExtra("${actionKeyName}uri")
                        if (extra != null) {
                            val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse(extra)).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(openIntent)
                            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                        }
                        // Example: for action
                        // com.valvilio.tech.mobile.push.rich.media_actionlink42, the suffix is 42.
                        val suffix = stripPrefix(actionKeyName, "${prefix}link")
                        RichPushComponentUtil.saveReceivedTime(context, intent, suffix)
                    }
                }
                actionKeyName.contains("callback") -> {
                    val suffix = stripPrefix(actionKeyName, "${prefix}callback")
                    RichPushComponentUtil.saveReceivedTime(context, intent, suffix)

                    val extra = intent.getStringExtra(actionKeyName)
                    // This local prefix, which shadows the outer one, is everything before
                    // callback. For action Xcallback42 with suffix 42, the new action is X42, and
                    // the extra read from the original action is put under that same key.
                    val prefix = actionKeyName.substring(0, actionKeyName.indexOf("callback"))
                    val suffixCallback = prefix + suffix
                    val openIntent = Intent(suffixCallback).apply {
                        putExtra(suffixCallback, extra)
                    }
                    context.sendBroadcast(openIntent)
                }
                actionKeyName.contains("open_count") -> {
                    val suffix = stripPrefix(
                        actionKeyName,
                        "com.valvilio.tech.mobile.push.rich.media_actionopen_count"
                    )
                    RichPushComponentUtil.saveReceivedTime(context, intent, suffix)
                }
                actionKeyName.contains("no_action") -> {
                    val suffix = stripPrefix(
                        actionKeyName,
                        "com.valvilio.tech.mobile.push.rich.button_01_actionno_action"
                    )
                    RichPushComponentUtil.saveReceivedTime(context, intent, suffix)
                }
                actionKeyName.contains("launch_app") -> {
                    val suffix = stripPrefix(actionKeyName, "${prefix}launch_app")
                    RichPushComponentUtil.saveReceivedTime(context, intent, suffix)

                    // The launch intent carries the suffix as its launch_app extra; CLEAR_TOP with
                    // SINGLE_TOP reuses an existing launcher activity, and the suffix is then
                    // parsed as the notification id to cancel.
                    if (Build.VERSION.SDK_INT < 31) {
                        val launchIntent =
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        launchIntent?.let {
                            val callIntent = Intent(it).apply {
                                putExtra("launch_app", suffix)
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }
                            context.startActivity(callIntent)
                        }
                        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                        RichPushComponentUtil.cancelNotification(
                            context,
                            RichPushComponentUtil.parseNotificationId(suffix)
                        )
                    }
                }
            }
        }
    }
}

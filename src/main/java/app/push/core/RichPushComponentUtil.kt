/*
 * Builds the pieces of rich push notifications shown through RemoteViews: layouts, text and button
 * styling, notification channels, and the PendingIntents that run when buttons, media or the body
 * are tapped. Callers pick a layout with getTemplateLayoutId, style it with setTextStyle,
 * setMediaAlternativeText and setExtendedButtons, then attach tap handlers. Every handler is a
 * PendingIntent with request code 0, told apart only by an action string that ends in the
 * notification id. The message data travels as a Gson JSON string stored in an extra whose key
 * equals that action. saveReceivedTime records each new notification's arrival once per collapse
 * key in a CollapseKeyStore.
 */
package app.push.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.push.util.HashUtils
import app.push.util.PermissionChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvilio.tech.mobile.push.OpenCountReceiver
import com.valvilio.tech.mobile.push.RichPushActionsReceiver
import com.valvilio.tech.mobile.push.model.richcomponent.Button
import com.valvilio.tech.mobile.push.model.richcomponent.Extended
import com.valvilio.tech.mobile.push.model.richcomponent.Media
import com.valvilio.tech.mobile.push.model.richcomponent.Text
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings
import jp.co.valvilio.pointpartner.app.R

/**
 * Stateless helpers kept in one object; apart from the logger, every input comes in as a
 * parameter, so calls can be made in any order.
 */
@SuppressFBWarnings
object RichPushComponentUtil {
    /**
     * Used only by parseNotificationId to report ids that are not numbers.
     */
    private val logger = PushLogger(RichPushComponentUtil::class.java.simpleName)
    /**
     * Maps an exact colour string to a round button background; the match is case sensitive, so a
     * lowercase form of a listed value, or null, falls through to the crimson red drawable.
     */
    fun getRoundButtonDrawable(tintColor: String?): Int {
        return when (tintColor) {
            "#047205" -> R.drawable.push_round_button_success
            "#A35E04" -> R.drawable.push_round_button_warning
            "#006497" -> R.drawable.push_round_button_info
            "#000000" -> R.drawable.push_round_button_black
            "#FFFFFF" -> R.drawable.push_round_button_white
            else -> R.drawable.push_round_button_crimson_red
        }
    }

    /**
     * Chooses the tap handler for one extended button from button.action.type; action is a
     * per-button prefix, and the notification id is appended so each button of each notification
     * gets its own PendingIntent.
     */
    fun setButtonClickAction(
        context: Context,
        customBigContentView: RemoteViews,
        buttonId: Int,
        button: Button?,
        action: String,
        messageData: Map<String, String>,
        notificationId: Int
    ) {
        // A null button and a button without an action both land in the null branch.
        when (button?.action?.type) {
            // With no action type the tap goes to RichPushActionsReceiver as a launch_app
            // broadcast, while an unknown type (else branch) opens the app directly through
            // createLaunchAppIntent.
            null -> {
                customBigContentView.setOnClickPendingIntent(
                    buttonId, createActionBroadcast(
                        context, "${action}launch_app$notificationId",
                        Gson().toJson(messageData, Map::class.java)
                    )
                )
            }
            "no_action" -> {
                customBigContentView.setOnClickPendingIntent(
                    buttonId, createActionBroadcast(
                        context, "${action}no_action$notificationId",
                        Gson().toJson(messageData, Map::class.java)
                    )
                )
            }
            "link" -> {
                // Below Android 12 the link is routed through the receiver along with the message
                // data; from Android 12 on the link is opened directly by an activity
                // PendingIntent, since apps targeting Android 12 cannot start an activity from a
                // receiver reached by a notification tap.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    customBigContentView.setOnClickPendingIntent(
                        buttonId, createLinkBroadcast(
                            context, "${action}link$notificationId",
                            button?.action?.uri, messageData
                        )
                    )
                } else {
                    customBigContentView.setOnClickPendingIntent(
                        buttonId, createLinkIntent(
                            context,
                            button?.action?.uri
                        )
                    )
                }
            }
            "callback" -> {
                customBigContentView.setOnClickPendingIntent(
                    buttonId, createActionBroadcast(
                        context, "${action}callback$notificationId",
                        Gson().toJson(messageData, Map::class.java)
                    )
                )
            }
            else -> {
                customBigContentView.setOnClickPendingIntent(
                    buttonId, createLaunchAppIntent(
                        context, "${action}launch_app$notificationId",
                        messageData,
                        null
                    )
                )
            }
        }
    }

    /**
     * Creates the low importance channel only if no channel with that id exists, so an existing
     * channel keeps its settings; on versions before Android 8 channels do not exist and nothing
     * happens.
     */
    fun createMutedChannel(context: Context, channelId: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, "MutedChannel", NotificationManager.IMPORTANCE_LOW)

            if (getNotificationManager(context).getNotificationChannel(channelId) == null) {
                getNotificationManager(context).createNotificationChannel(channel)
            }
        }
    }

    /**
     * Deletes the channel only if it exists; below Android 8 this does nothing.
     */
    fun deleteChannel(context: Context, channelId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getNotificationManager(context).getNotificationChannel(channelId) != null) {
                getNotificationManager(context).deleteNotificationChannel(
                    channelId
                )
            }
        }
    }

    /**
     * Swaps the media image and its failure text, so exactly one of the two is visible after each
     * call.
     */
    fun toggleImageLoadingFail(contentView: RemoteViews, isFailed: Boolean) {
        contentView.setViewVisibility(R.id.image_media_01, if (isFailed) View.GONE else View.VISIBLE)
        contentView.setViewVisibility(
            R.id.image_loading_fail_text,
            if (isFailed) View.VISIBLE else View.GONE
        )
    }

    /**
     * The JSON is stored under an extra whose key is the action itself, so the receiver reads it
     * back with intent.getStringExtra(intent.action).
     */
    fun createActionBroadcast(
        context: Context,
        action: String,
        messageData: String
    ): PendingIntent {
        val actionIntent = Intent(context, RichPushActionsReceiver::class.java)
        actionIntent.action = action
        actionIntent.putExtra(action, messageData)
        // All PendingIntents here use request code 0, so two of them are distinct only if their
        // actions differ; FLAG_UPDATE_CURRENT then replaces the extras of an earlier intent with
        // the same action, and FLAG_IMMUTABLE keeps the notification from changing them.
        return PendingIntent.getBroadcast(
            context,
            0,
            actionIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Opens the app's launcher activity with the message data attached; the data sits under the
     * key actionName and id under actionName followed by notification_id. For example, actionName
     * "launch_app7" gives the keys "launch_app7" and "launch_app7notification_id".
     */
    fun createLaunchAppIntent(
        context: Context,
        actionName: String,
        messageData: Map<String, String>,
        id: String?
    ): PendingIntent {
        val launchIntent =
            Intent(context.packageManager.getLaunchIntentForPackage(context.packageName))
        // Only the launcher component is kept; makeRestartActivityTask adds FLAG_ACTIVITY_NEW_TASK
        // and FLAG_ACTIVITY_CLEAR_TASK, so the tap starts the app in a fresh task.
        val launchIntentClone = Intent.makeRestartActivityTask(launchIntent.component)
        launchIntentClone.action = actionName
        launchIntentClone.putExtra(actionName, Gson().toJson(messageData, Map::class.java))
        launchIntentClone.putExtra("${actionName}notification_id", id)
        return PendingIntent.getActivity(
            context,
            0,
            launchIntentClone,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Opens uri with whatever app handles ACTION_VIEW; it carries no message data and gives the
     * app no broadcast to count the tap.
     */
    fun createLinkIntent(context: Context, uri: String?): PendingIntent {
        val launchLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Needed because the activity is started from outside any activity, as happens when a
        // notification is tapped.
        launchLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(
            context, 0, launchLinkIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Sends the link and the message data to RichPushActionsReceiver instead of opening it,
     * letting the receiver handle the tap before the link is shown; used only below Android 12.
     */
    fun createLinkBroadcast(
        context: Context,
        action: String,
        uri: String?,
        messageData: Map<String, String>
    ): PendingIntent {
        val linkBroadcastReceiver = Intent(context, RichPushActionsReceiver::class.java)
        linkBroadcastReceiver.action = action
        // Example: for notification 42 on button 1, the action is
        // "com.valvilio.tech.mobile.push.rich.button_01_actionlink42", and the URI extra key is
        // that string followed by "uri".
        linkBroadcastReceiver.putExtra("${action}uri", uri)
        // As in createActionBroadcast, the message JSON is keyed by the action string, next to the
        // action plus uri key set above.
        linkBroadcastReceiver.putExtra(action, Gson().toJson(messageData, Map::class.java))
        return PendingIntent.getBroadcast(
            context,
            0,
            linkBroadcastReceiver,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /* This function helps us to create intent for media action.
    *  By default, an open count broadcast intent is created.
    *  For a callback action, or a link action below Android 12, we create a broadcast intent.
    *  For a launch app action, or a link action from Android 12 on, we create an activity intent.
    */
    fun createMediaActionIntent(
        context: Context,
        id: Int,
        messageData: Map<String, String>,
        media01: Media
    ): PendingIntent {
        // This default is kept both for a null action type and for any type not matched below.
        var actionIntent = createActionBroadcast(
            context, "com.valvilio.tech.mobile.push.rich.media_actionopen_count$id",
            Gson().toJson(messageData, Map::class.java)
        )
        // Each branch uses a fixed media action prefix followed by id, so media taps never share a
        // PendingIntent with button taps of the same notification.
        when (media01.action?.type) {
            null -> {
            }
            "callback" -> {
                actionIntent = createActionBroadcast(
                    context, "com.valvilio.tech.mobile.push.rich.media_actioncallback$id",
                    Gson().toJson(messageData, Map::class.java)
                )
            }
            "link" -> {
                // Same version split as button links: a broadcast with the message data before
                // Android 12, a direct view intent from Android 12 on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    actionIntent = createLinkBroadcast(
                        context, "com.valvilio.tech.mobile.push.rich.media_actionlink$id", media01.action?.uri,
                        messageData
                    )
                } else {
                    actionIntent = createLinkIntent(context, media01.action?.uri)
                }
            }
            "launch_app" -> {
                // Unlike the button path, the id is also passed as a string so the launched
                // activity can read it under the action plus notification_id key.
                actionIntent = createLaunchAppIntent(
                    context, "com.valvilio.tech.mobile.push.rich.media_actionlaunch_app$id",
                    messageData,
                    id.toString()
                )
            }
        }

        return actionIntent
    }

    /**
     * Returns the parsed id, or -1 when the string is not a decimal int: "42" gives 42, while
     * "abc", "" or a value past Int.MAX_VALUE gives -1 after the error is logged.
     */
    fun parseNotificationId(notificationId: String): Int {
        var parsedId = -1 // -1 is an invalid number
        try {
            parsedId = Integer.parseInt(notificationId)
        } catch (e: NumberFormatException) {
            logger.error(e, "Failed to parse notification id.", e)
        }
        return parsedId
    }

    /**
     * Gets the NotificationManager system service through the given context.
     */
    fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Turns a size keyword into sp for setTextViewTextSize: "xsmall" 7, "small" 9, "large" 13,
     * "xlarge" 15; null or any other keyword gives 11.
     */
    fun getTextSize(defaultSize: String?): Double {
        return when (defaultSize) {
            "large" -> 13.0
            "small" -> 9.0
            "xsmall" -> 7.0
            "xlarge" -> 15.0
            else -> 11.0
        }
    }

    /**
     * Returns the layout for a template name, or -1 when the name is unknown or null, so callers
     * must check for -1 before inflating RemoteViews.
     */
    fun getTemplateLayoutId(layoutTemplate: String?, layoutMedia: String?): Int {
        return when (layoutTemplate) {
            "template_banner_01" -> R.layout.push_template_banner_01
            "template_banner_02" -> R.layout.push_template_banner_02
            "template_extended_01" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    R.layout.push_template_extended_01_v_12
                }
                else  {
                    R.layout.push_template_extended_01
                }
            }
            "template_extended_02" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    R.layout.push_template_extended_02_v_12
                }
                else {
                    R.layout.push_template_extended_02
                }
            }
            "template_extended_04" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    R.layout.push_template_extended_04_v_12
                }
                else {
                    R.layout.push_template_extended_04
                }
            }
            "template_extended_03" -> {
                // Only this template depends on layoutMedia; "audio" selects the reduced space
                // variant, and it has no separate Android 12 layout.
                if (layoutMedia == "audio") {
                    R.layout.push_template_extended_03_reduce_space
                } else {
                    R.layout.push_template_extended_03
                }
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Removes the posted notification with this id; unlike getNotificationManager, it fetches the
     * service through the application context.
     */
    fun cancelNotification(context: Context, notificationId: Int) {
        val notificationManager = context.applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * Fills the fallback text for media; when alternativeText is null the view is left exactly as
     * the layout defines it, size and colour included.
     */
    fun setMediaAlternativeText(
        context: Context,
        contentView: RemoteViews,
        media: Media,
        textViewId: Int
    ) {
        media.alternativeText?.let {
            contentView.setTextViewText(textViewId, it)
            media.alternativeTextSize?.let { it1 ->
                contentView.setTextViewTextSize(
                    textViewId,
                    TypedValue.COMPLEX_UNIT_SP, getTextSize(it1).toFloat()
                )
            }
            val isDarkMode = PermissionChecker.isDarkMode(context)
            // Empty or null colours fall back to a fixed colour for the current mode, so in this
            // method a text colour is always applied once text exists.
            val textColor = if (isDarkMode) {
                if (media.alternativeTextColorDarkMode.isNullOrEmpty()) "#FFFFFF" else media.alternativeTextColorDarkMode
            } else {
                if (media.alternativeTextColor.isNullOrEmpty()) "#000000" else media.alternativeTextColor
            }
            // HashUtils.parseColor turns the colour string into the int colour passed to
            // setTextColor.
            textColor?.let { color ->
                contentView.setTextColor(textViewId, HashUtils.parseColor(color))
            }
        }
    }

    /**
     * Handles up to three buttons on their own; a button that is null or not visible gets no style
     * and no handler, so its view keeps the layout's default visibility.
     */
    fun setExtendedButtons(
        context: Context,
        customBigContentView: RemoteViews,
        extended: Extended,
        messageData: Map<String, String>,
        notificationId: Int
    ) {
        // Each button has a fixed view id pair and action prefix, which createLinkBroadcast later
        // extends with the action type and notification id.
        if (extended.button01?.isVisible == true) {
            setButtonStyle(customBigContentView, extended.button01, R.id.button_01, R.id.button_text_01)
            setButtonClickAction(
                context,
                customBigContentView,
                R.id.button_01,
                extended.button01,
                "com.valvilio.tech.mobile.push.rich.button_01_action",
                messageData,
                notificationId
            )
        }
        if (extended.button02?.isVisible == true) {
            setButtonStyle(customBigContentView, extended.button02, R.id.button_02, R.id.button_text_02)
            setButtonClickAction(
                context,
                customBigContentView,
                R.id.button_02,
                extended.button02,
                "com.valvilio.tech.mobile.push.rich.button_02_action",
                messageData,
                notificationId
            )
        }
        if (extended.button03?.isVisible == true) {
            setButtonStyle(customBigContentView, extended.button03, R.id.button_03, R.id.button_text_03)
            setButtonClickAction(
                context,
                customBigContentView,
                R.id.button_03,
                extended.button03,
                "com.valvilio.tech.mobile.push.rich.button_03_action",
                messageData,
                notificationId
            )
        }
    }

    /**
     * The label is set and the button made visible before the style is checked, so a button with
     * no style still shows its label but keeps the layout's colours.
     */
    fun setButtonStyle(
        customBigContentView: RemoteViews,
        buttonData: Button?,
        buttonId: Int,
        textId: Int
    ) {
        customBigContentView.setTextViewText(textId, buttonData?.label)
        customBigContentView.setViewVisibility(buttonId, View.VISIBLE)

        // "dark" and "light" take a round background from the button colour and fixed black or
        // white text; any other style uses the colour only as text colour.
        when (buttonData?.style ?: return) {
            "dark" -> {
                customBigContentView.setInt(
                    textId,
                    "setBackgroundResource",
                    getRoundButtonDrawable(buttonData.color)
                )
                customBigContentView.setTextColor(textId, Color.BLACK)
            }
            "light" -> {
                customBigContentView.setInt(
                    textId,
                    "setBackgroundResource",
                    getRoundButtonDrawable(buttonData.color)
                )
                customBigContentView.setTextColor(textId, Color.WHITE)
            }
            else -> {
                // With no colour, the text colour is left at the layout default.
                if (!buttonData.color.isNullOrEmpty()) {
                    customBigContentView.setTextColor(textId, HashUtils.parseColor(buttonData.color.toString()))
                }
            }
        }
    }

    /**
     * Attaches the tap handler for a view that is not a button, such as the notification body;
     * with a null contentView the PendingIntent is still built but attached nowhere.
     */
    fun setActionClickPendingIntent(
        context: Context,
        notificationId: Int,
        contentView: RemoteViews?,
        actionName: String,
        viewId: Int,
        data: Map<String, String>
    ) {
        val actionIntent: PendingIntent
        // Only on Android 12 and above, and only for action names starting with launch_app, does
        // the tap open the app directly; all other cases go to OpenCountReceiver as a broadcast.
        if (actionName.startsWith("launch_app") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            actionIntent = createLaunchAppIntent(
                context,
                "$actionName$notificationId",
                data,
                notificationId.toString()
            )
        } else {
            // Broadcast to the open count receiver
            val openCountAction = "$actionName$notificationId"
            // For actionName "open" and id 7, the action is "open7", with the data under "open7"
            // and the id "7" under "open7notification_id".
            val openCountIntent = Intent(context, OpenCountReceiver::class.java)
            openCountIntent.action = openCountAction
            openCountIntent.putExtra(openCountAction, Gson().toJson(data, Map::class.java))
            openCountIntent.putExtra("${openCountAction}notification_id", notificationId.toString())
            actionIntent = PendingIntent.getBroadcast(
                context,
                0,
                openCountIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        contentView?.setOnClickPendingIntent(viewId, actionIntent)
    }

    /**
     * Applies style, size, colour and background to one text view; does nothing when either the
     * views or the data are null.
     */
    fun setTextStyle(
        context: Context,
        customContentView: RemoteViews?,
        data: Text?,
        textViewId: Int,
        textWrapperId: Int
    ) {
        if (customContentView != null && data != null) {
            // Text content is written only when a style is present; with a null style the view
            // keeps whatever text it already had.
            data.style?.let {
                val content = data.content
                // A null content becomes an empty span and no StyleSpan is applied, so the view is
                // cleared.
                val string = SpannableString(content ?: "")
                val typeface = when (it) {
                    "bold" -> Typeface.BOLD
                    "italic" -> Typeface.ITALIC
                    "bold|italic" -> Typeface.BOLD_ITALIC
                    else -> Typeface.NORMAL
                }
                // The span covers the whole text; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing
                // if text is added at either edge.
                if (content != null) {
                    string.setSpan(StyleSpan(typeface), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                customContentView.setTextViewText(textViewId, string)
            }
            data.size?.let { customContentView.setTextViewTextSize(textViewId, TypedValue.COMPLEX_UNIT_SP, getTextSize(it).toFloat()) }
            val isDarkMode = PermissionChecker.isDarkMode(context)
            // The dark mode colour wins only in dark mode and when it is non-empty; otherwise the
            // normal colour is used, and when both are empty no colour is set.
            val textColor = if (isDarkMode && !data.colorDarkMode.isNullOrEmpty()) {
                data.colorDarkMode
            } else if (!data.color.isNullOrEmpty())  {
                data.color
            } else {
                null
            }
            textColor?.let {
                customContentView.setTextColor(textViewId, HashUtils.parseColor(it))
            }
            // The background follows the same rule as the text colour, but is applied to the
            // wrapper view, not to the text view.
            val backgroundColor = if (PermissionChecker.isDarkMode(context) && !data.backgroundDarkMode.isNullOrEmpty()) {
                data.backgroundDarkMode
            } else if (!data.background.isNullOrEmpty())  {
                data.background
            } else {
                null
            }
            backgroundColor?.let {
                customContentView.setInt(textWrapperId, "setBackgroundColor", HashUtils.parseColor(it))
            }
        }
    }

    /**
     * Reads the message JSON stored under the intent's own action and reports a notify event only
     * when the collapse key has no stored time yet; an intent without an action does nothing.
     */
    fun saveReceivedTime(context: Context, intent: Intent, collapseKey: String?) {
        intent.action?.let {
            val type = object : TypeToken<Map<String, String>>() {}.type
            val savedTime = CollapseKeyStore(context)
            // A null collapse key never counts as existing, so such messages are reported each
            // time; a stored value of -1 also counts as absent.
            val isExist = collapseKey != null &&
                    savedTime.load().getProperty(collapseKey) != null &&
                    savedTime.load().getProperty(collapseKey).toString().toLong() != -1L
            // If the extra is missing or the JSON is null, nothing is reported or stored.
            Gson().fromJson<Map<String, String>>(intent.getStringExtra(it), type)?.let { messageData ->
                if (!isExist) {
                    // Messages carrying the _rich_template key are reported as rich notifications,
                    // all others as plain ones, both with the _rem_push_notify event.
                    if (messageData.containsKey("_rich_template")) {
                        trackRichNotification(messageData, "_rem_push_notify")
                    } else {
                        trackNotification(messageData, "_rem_push_notify")
                    }
                    // purgeExpired is called before hasKey, so a key removed by it is stored again
                    // with the current time.
                    savedTime.purgeExpired()
                    // The timestamp is written only for a non-null key that the store does not
                    // already hold; the whole property set is loaded, changed and stored back.
                    if (!savedTime.hasKey(collapseKey)) {
                        val currentTimestamp = System.currentTimeMillis().toString()
                        collapseKey?.let { key ->
                            val properties = savedTime.load()
                            properties.setProperty(
                                key, currentTimestamp
                            )
                            savedTime.store(properties)
                        }
                    }

                }
            }
        }
    }
}

/*
 * Builds and posts custom-layout Android notifications from a push payload whose "_rich_template"
 * entry holds a JSON template. showRichPushNotification parses that template with Gson and fills a
 * banner RemoteViews and an extended RemoteViews with text, media, buttons and click intents, then
 * posts them through RichPushNotificationBuilder unless preload is set. Each image is taken from
 * ImageCache, a drawable or raw resource, a local file path or an HTTP download, and every
 * finished image goes through updateNotification, which reposts using the stored views. The
 * building and pendingUpdate flags, guarded by synchronized(this), hold back reposts while the
 * views are still being assembled, and audio media are passed to RichPushAudioReceiver.
 */
package com.valvilio.tech.mobile.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RemoteViews
import androidx.annotation.VisibleForTesting
import app.push.core.AppHelper
import app.push.core.BitmapDownloader
import app.push.core.ImageCache
import app.push.core.PushLogger
import app.push.core.RichPushComponentUtil
import app.push.sdk.core.common.model.payload.NotificationInfo
import app.push.util.ColorUtils.toColor
import app.push.sdk.core.util.ContextUtil
import app.push.util.PermissionChecker
import com.google.gson.Gson
import com.valvilio.tech.mobile.push.model.richcomponent.AudioContentParam
import com.valvilio.tech.mobile.push.model.richcomponent.Banner
import com.valvilio.tech.mobile.push.model.richcomponent.Extended
import com.valvilio.tech.mobile.push.model.richcomponent.Media
import com.valvilio.tech.mobile.push.model.richcomponent.Template
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings
import java.io.File
import jp.co.valvilio.pointpartner.app.R
import kotlin.math.abs

/**
 * One instance carries the state of one notification. Download callbacks from setHttpImage read
 * the fields again after showRichPushNotification returns, so later changes to channelId, the
 * views or notificationId affect what those callbacks repost.
 */
@SuppressFBWarnings
internal class RichPushNotification(private val context: Context) {

    private val logger = PushLogger(RichPushNotification::class.java.simpleName)

    /**
     * Replaced by the channel argument of showRichPushNotification, which may be null. A null
     * value makes updateNotification and the download error path skip posting altogether.
     */
    private var channelId: String? = "FallbackChannelId"
    private var bannerView: RemoteViews? = null
    private var extendedView: RemoteViews? = null
    /**
     * Holds the preload flag of the last image media handled, banner first and then extended
     * media01. When true, the first post is skipped and the notification appears only when an
     * image reaches updateNotification.
     */
    private var preload = false
    /**
     * True only while showRichPushNotification assembles the views. updateNotification reads it
     * under the same lock and defers its repost.
     */
    private var building = false
    /**
     * Records that an image arrived while building was true, so showRichPushNotification can
     * repost once assembly ends.
     */
    private var pendingUpdate = false
    /**
     * Replaced only by a non-null payload, so a null payload leaves the previous map in place for
     * click intents and audio parameters.
     */
    private var messageData: Map<String, String> = HashMap()

    /**
     * Set from outside and passed unchanged to the builder and to AudioContentParam; -1 means it
     * was never set.
     */
    var smallIconId = -1

    /**
     * Epoch seconds truncated to Int, e.g. 1,234,567,890,123 ms gives 1,234,567,890. Two instances
     * created within the same second get the same id, and so share cache keys and posted
     * notifications.
     */
    private var notificationId: Int = abs(System.currentTimeMillis() / 1000).toInt()

    /**
     * Creation time in milliseconds, given to the builder as its timestamp and stored in
     * richPayloadMap.
     */
    private var timeStamp: Long = System.currentTimeMillis()

    private var banner: Banner? = null
    private var extended: Extended? = null

    private var audioUrl: String? = null

    /**
     * Reuses a given id and time, so every repost and cache key refers to them instead of fresh
     * values.
     */
    constructor(context: Context, notificationId: Int, timeStamp: Long) : this(context) {
        this.notificationId = notificationId
        this.timeStamp = timeStamp
    }

    /**
     * Yields null for a null map, a missing key or the literal "{}" (compared ignoring case). Any
     * other string goes to Gson, which throws on malformed JSON.
     */
    internal fun parseTemplate(messageData: Map<String, String>?): Template? {
        if (messageData == null) {
            return null
        }

        val template = messageData[RICH_TEMPLATE_KEY]

        return if (template == null || template.equals("{}", true)) {
            null
        } else {
            Gson().fromJson(template, Template::class.java)
        }
    }

    /**
     * True only when a banner exists and its id maps to an "image" layout, meaning
     * getTemplateLayoutId does not return -1.
     */
    internal fun hasImageBanner(template: Template?): Boolean {
        template?.banner?.let { banner ->
            if (RichPushComponentUtil.getTemplateLayoutId(banner.id, "image") != -1) {
                return true
            }
        }
        return false
    }

    /**
     * Same test for the extended part. showRichPushNotification later inflates the extended layout
     * using media01.type rather than "image".
     */
    internal fun hasImageExtended(template: Template?): Boolean {
        template?.extended?.let { extended ->
            if (RichPushComponentUtil.getTemplateLayoutId(extended.id, "image") != -1) {
                return true
            }
        }
        return false
    }

    /**
     * The placeholder is set for any media01 type and before the real image, so a cached or
     * quickly loaded placeholder is shown first. Image media also set preload, background,
     * alternative text and a click intent. Audio media get only a background and audio setup, and
     * media02 is considered only when it is audio.
     */
    internal fun setMediaComponent(customBigContentView: RemoteViews) {
        val media01 = extended?.media01
        if (media01 != null) {
            setPlaceholderImage(customBigContentView, media01, "extended")
        }
        if (media01 != null && media01.type == "image") {
            preload = media01.preload
            setMediaBackground(customBigContentView, media01)
            RichPushComponentUtil.setMediaAlternativeText(
                context,
                customBigContentView,
                media01,
                R.id.image_loading_fail_text
            )
            setMediaImage(customBigContentView, media01, "extended")
            // Tapping the media area fires the media action intent built from the current
            // notificationId and messageData.
            customBigContentView.setOnClickPendingIntent(
                R.id.media_01,
                RichPushComponentUtil.createMediaActionIntent(context, notificationId, messageData, media01)
            )
        } else if (media01 != null && media01.type == "audio") {
            setMediaBackground(customBigContentView, media01)
            setupAudio(customBigContentView, media01)
        }
        val media02 = extended?.media02
        // A second audio media runs setupAudio again, overwriting audioUrl and sending another
        // AudioCreate request.
        if (media02 != null && media02.type == "audio") {
            setupAudio(customBigContentView, media02)
        }
    }

    /**
     * Changing the id also changes the image cache keys and the id used by later reposts.
     */
    @VisibleForTesting
    internal fun setNotificationId(id: Int) {
        this.notificationId = id
    }

    internal fun setTimeStamp(timeStamp: Long) {
        this.timeStamp = timeStamp
    }

    /**
     * Accepts a source only if MimeTypeMap reports the extension as exactly "mp3". In dark mode a
     * non-mp3 dark source falls back to the light source, which must also be mp3. With no usable
     * source nothing is sent and the controller stays hidden.
     */
    private fun setupAudio(views: RemoteViews, media: Media) {
        val audioSource = if (PermissionChecker.isDarkMode(context) &&
            !media.sourceDarkMode.isNullOrEmpty() &&
            MimeTypeMap.getFileExtensionFromUrl(media.sourceDarkMode) == "mp3"
        ) {
            media.sourceDarkMode
        } else if (media.source.isNullOrEmpty() || MimeTypeMap.getFileExtensionFromUrl(media.source) != "mp3") {
            null
        } else {
            media.source
        }

        if (audioSource != null) {
            audioUrl = audioSource
            // The parameters are serialized to JSON now, so the receiver sees banner, extended,
            // channelId and smallIconId as they stand at this call.
            val intentCreateAudio = Intent(context, RichPushAudioReceiver::class.java).apply {
                action = "AudioCreate"
                putExtra(
                    "AudioContentParam", Gson().toJson(
                        AudioContentParam(
                            notificationId = notificationId,
                            iconId = smallIconId,
                            channelId = channelId,
                            url = audioUrl,
                            banner = banner,
                            extended = extended,
                            messageData = messageData,
                            timestamp = timeStamp
                        )
                    )
                )
            }
            // Calls onReceive directly instead of broadcasting, so the receiver runs synchronously
            // on the calling thread.
            RichPushAudioReceiver().onReceive(context, intentCreateAudio)
            // The media controller is made visible only after a playable source was found and
            // handed over.
            views.setViewVisibility(R.id.media_controller, View.VISIBLE)
        }
    }

    /**
     * In dark mode a non-empty dark background wins. Otherwise the light background is used if
     * non-empty, and with neither the view keeps its layout color. The string is converted by
     * toColor and applied to media_01 through setBackgroundColor.
     */
    @VisibleForTesting
    internal fun setMediaBackground(views: RemoteViews, media: Media) {
        val backgroundSource = if (PermissionChecker.isDarkMode(context) && !media.backgroundDarkMode.isNullOrEmpty()) {
            media.backgroundDarkMode
        } else if (!media.background.isNullOrEmpty()) {
            media.background
        } else {
            null
        }

        backgroundSource?.let {
            views.setInt(
                R.id.media_01,
                "setBackgroundColor",
                it.toColor()
            )
        }
    }

    /**
     * Picks the dark or light source by the same rule as the background, with no extension check
     * here; loadImage checks the format later. The image is loaded as the main image, not the
     * placeholder.
     */
    @VisibleForTesting
    internal fun setMediaImage(views: RemoteViews, media: Media, templateType: String) {
        val imageSource = if (PermissionChecker.isDarkMode(context) && !media.sourceDarkMode.isNullOrEmpty()) {
            media.sourceDarkMode
        } else if (!media.source.isNullOrEmpty()) {
            media.source
        } else {
            null
        }
        imageSource?.let { setCachedImage(views, it, templateType, false) }
    }

    /**
     * Does nothing when the placeholder is null or empty. Otherwise it goes through the cache and
     * loaders under the placeholder key.
     */
    @VisibleForTesting
    internal fun setPlaceholderImage(
        customContentView: RemoteViews,
        media: Media,
        templateType: String
    ) {
        // load placeholder
        val placeholder = media.placeholder
        if (!placeholder.isNullOrEmpty()) {
            setCachedImage(customContentView, media.placeholder, templateType, true)
        }
    }

    /**
     * Keys are templateType plus "placeholder" plus id, or templateType plus id: for "banner" and
     * id 42 these are "bannerplaceholder42" and "banner42". A hit updates the views right away; a
     * miss goes to loadImage.
     */
    internal fun setCachedImage(
        views: RemoteViews,
        source: String?,
        templateType: String,
        placeholder: Boolean
    ) {
        if (placeholder) {
            val placeholderImage = ImageCache.getBitmap(
                templateType + "placeholder" + notificationId
            )

            if (placeholderImage != null) {
                updateNotification(views, placeholderImage)
            } else {
                loadImage(views, source, templateType, placeholder)
            }
        } else {
            val bitmap = ImageCache.getBitmap(templateType + notificationId)
            if (bitmap != null) {
                updateNotification(views, bitmap)
            } else {
                loadImage(views, source, templateType, placeholder)
            }
        }
    }

    /**
     * Tries the source as a drawable name, then a raw resource name, then a non-http local path,
     * and last a URL ending in jpg, jpeg or png. A null source does nothing. Unsupported sources
     * log a warning and show the loading-fail state without reposting.
     */
    private fun loadImage(
        views: RemoteViews,
        source: String?,
        templateType: String,
        placeholder: Boolean
    ) {
        source?.let {
            val resourceId =
                context.resources.getIdentifier(it, "drawable", context.packageName)
            // getIdentifier returns 0 when no resource of that name and type exists, which moves
            // the lookup to the next kind of source.
            if (resourceId != 0) {
                cacheAndSetImage(
                    views,
                    BitmapFactory.decodeResource(context.resources, resourceId),
                    templateType,
                    placeholder
                )
            } else {
                val rawResId = context.resources.getIdentifier(it, "raw", context.packageName)
                if (rawResId != 0) {
                    cacheAndSetImage(
                        views,
                        BitmapFactory.decodeResource(
                            context.resources,
                            context.resources.getIdentifier(it, "raw", context.packageName)
                        ),
                        templateType,
                        placeholder
                    )
                } else if (!it.startsWith("http") && ContextUtil.getFilePath(context, it) != null) {
                    val filePath = ContextUtil.getFilePath(context, it)
                    filePath?.let {
                        val imgFile = File(filePath)
                        cacheAndSetImage(
                            views,
                            BitmapFactory.decodeFile(imgFile.absolutePath),
                            templateType,
                            placeholder
                        )
                    }
                } else {
                    val imageFileExtension = MimeTypeMap.getFileExtensionFromUrl(it)
                    // The tests use startsWith, so an extension such as "jpgx" also counts as an
                    // image and is downloaded.
                    if (imageFileExtension.startsWith("jpg") ||
                        imageFileExtension.startsWith("jpeg") ||
                        imageFileExtension.startsWith("png")
                    ) {
                        setHttpImage(views, it, templateType, placeholder)
                    } else {
                        logger.warn(context.getString(R.string.push_invalid_url_text))
                        RichPushComponentUtil.toggleImageLoadingFail(views, true)
                    }
                }
            }
        }
    }

    /**
     * Submits a BitmapDownloader through AppHelper, which tests can replace via pushUtil. Success
     * caches the image and goes through updateNotification. Failure marks the views as failed and
     * reposts directly, without checking building or pendingUpdate.
     */
    @VisibleForTesting
    internal fun setHttpImage(
        customView: RemoteViews,
        source: String?,
        templateType: String,
        placeholder: Boolean,
        pushUtil: AppHelper = AppHelper
    ) =
        pushUtil.submitTask(BitmapDownloader(source),
            successListener = { bitmap ->
                cacheAndSetImage(customView, bitmap, templateType, placeholder)
            },
            errorListener = { exception ->
                logger.error(exception, context.getString(R.string.push_loading_fail_text))
                RichPushComponentUtil.toggleImageLoadingFail(customView, true)
                channelId?.let {
                    // Reposts the current views so the failure text appears, with the same audio
                    // intent setup as updateNotification, as long as channelId is non-null.
                    RichPushNotificationBuilder.create(context).apply {
                        // set id for audio intent, it should be same to notification without image.
                        setBroadcastIntent(
                            null,
                            "AudioPlay" + this@RichPushNotification.notificationId,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        // bind audio click intent
                        bindClickIntent(extendedView, R.id.playback)
                        // Keeps the original time, so the repost does not look like a new
                        // notification time.
                        timestamp = timeStamp
                        setupBuilder(
                            bannerView,
                            extendedView,
                            it,
                            smallIconId,
                            banner?.text01?.content
                        )
                        // Set after setupBuilder so the repost carries this instance's id.
                        notificationId = this@RichPushNotification.notificationId
                    }.build().buildNotifWithDeleteIntent()
                }
            }
        )

    /**
     * Scales down images above 2,500,000 bytes to fit within 400x210 without enlarging. For
     * example, 1000x800 ARGB_8888 is 3,200,000 bytes, so scale = min(0.4, 0.2625, 1) = 0.2625,
     * giving 262x210. coerceAtLeast(1) keeps very thin images from reaching zero size. Only the
     * first bitmap per key is cached. A null bitmap is not cached but still reaches
     * updateNotification, which shows the fail state.
     */
    private fun cacheAndSetImage(
        views: RemoteViews?,
        image: Bitmap?,
        templateType: String,
        placeholder: Boolean
    ) {
        var bitmap = image

        // if image size > 2.5Mb, scale down.
        if (bitmap != null && bitmap.allocationByteCount > 2500000) {
            val width = bitmap.width
            val height = bitmap.height
            val scale = minOf(400f / width, 210f / height, 1f)
            val newWidth = (width * scale).toInt().coerceAtLeast(1)
            val newHeight = (height * scale).toInt().coerceAtLeast(1)
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        }
        if (placeholder) {
            val placeholderKey = templateType + "placeholder" + notificationId
            if (bitmap != null && ImageCache.getBitmap(placeholderKey) == null) {
                ImageCache.bitmapCache.put(placeholderKey, bitmap)
            }
        } else {
            val key = templateType + notificationId
            if (bitmap != null && ImageCache.getBitmap(key) == null) {
                ImageCache.bitmapCache.put(key, bitmap)
            }
        }
        updateNotification(views, bitmap)
    }

    /**
     * The views passed in are the same objects later stored in bannerView or extendedView, so
     * changing them here and then reposting with the stored fields shows the new image. A null
     * views argument, as used by showRichPushNotification, skips straight to the repost.
     */
    private fun updateNotification(views: RemoteViews?, bitmap: Bitmap?) {
        views?.run {
            bitmap?.let {
                setImageViewBitmap(R.id.image_media_01, it)
                RichPushComponentUtil.toggleImageLoadingFail(this@run, false)
            } ?: RichPushComponentUtil.toggleImageLoadingFail(this@run, true)
        }
        // Checked under the same lock that showRichPushNotification uses to clear building, so an
        // update is either deferred and recorded or posted after assembly, never lost in between.
        synchronized(this) {
            if (building) {
                pendingUpdate = true
                return
            }
        }
        // Each repost builds a new notification with the full current views, the audio play intent
        // and the banner's first text as an extra argument.
        channelId?.let {
            RichPushNotificationBuilder.create(context).apply {
                // insert audio click intent
                setBroadcastIntent(
                    null,
                    "AudioPlay" + this@RichPushNotification.notificationId,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // in case audio intent is new, bind audio click intent
                bindClickIntent(extendedView, R.id.playback)
                timestamp = timeStamp
                setupBuilder(
                    bannerView,
                    extendedView,
                    it,
                    smallIconId,
                    banner?.text01?.content
                )
                notificationId = this@RichPushNotification.notificationId
            }.build().buildNotifWithDeleteIntent()
        }
    }

    /**
     * Both parts must use image layouts; a template with only one of them is not treated as rich.
     */
    fun isRichPushNotification(notificationMessage: Map<String, String>?): Boolean {
        val template = parseTemplate(notificationMessage)
        return hasImageBanner(template) && hasImageExtended(template)
    }

    /**
     * The views are reset first, so a part missing from this template is not carried over from an
     * earlier call on the same instance.
     */
    fun showRichPushNotification(
        notificationMessage: Map<String, String>?,
        channel: String?
    ) {
        bannerView = null
        extendedView = null
        channelId = channel
        notificationMessage?.let {
            messageData = notificationMessage
        }

        // Below Android 8.0 nothing is built or posted, but channelId and messageData have already
        // been replaced.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return // do nothing
        }

        // A payload without a usable template returns before building is set, so no repost is held
        // back.
        val template = parseTemplate(notificationMessage)
            ?: return
        // Cache hits during assembly call updateNotification right away; this flag makes them
        // record pendingUpdate instead of posting half-built views.
        building = true
        pendingUpdate = false

        // The banner layout is inflated from the template id with type "image", which
        // hasImageBanner has just confirmed exists.
        if (hasImageBanner(template)) {
            banner = template.banner
            val customContentView =
                RemoteViews(context.packageName, RichPushComponentUtil.getTemplateLayoutId(banner?.id, "image"))

            // Only image media are applied to the banner; other media types leave the banner media
            // area as the layout defines it.
            val media01 = banner?.media01
            if (media01 != null && media01.type == "image") {
                preload = media01.preload
                RichPushComponentUtil.setMediaAlternativeText(
                    context,
                    customContentView,
                    media01,
                    R.id.image_loading_fail_text
                )
                setMediaBackground(customContentView, media01)
                customContentView.setOnClickPendingIntent(
                    R.id.media_01,
                    RichPushComponentUtil.createMediaActionIntent(context, notificationId, messageData, media01)
                )
                // The placeholder goes before the real image, so if both are cached the real image
                // is applied last and wins.
                setPlaceholderImage(customContentView, media01, "banner")
                setMediaImage(customContentView, media01, "banner")
            }

            banner?.text01?.let { text01 ->
                RichPushComponentUtil.setTextStyle(context, customContentView, text01, R.id.text_01, R.id.text_container_01)
            }
            banner?.text02?.let { text02 ->
                RichPushComponentUtil.setTextStyle(context, customContentView, text02, R.id.text_02, R.id.text_container_02)
            }
            // Assigned only after text and media are set, so the first post shows the finished
            // banner.
            bannerView = customContentView

            // The action string is "banner_container" plus "launch_app", bound to the whole main
            // container.
            RichPushComponentUtil.setActionClickPendingIntent(
                context, notificationId, customContentView,
                BANNER_CONTAINER_ACTION + ACTION_TYPE_LAUNCH_APP, R.id.main_container,
                messageData
            )
        }

        // The layout id uses media01.type, so an audio media01 inflates the audio variant of the
        // extended template.
        if (hasImageExtended(template)) {
            // Must be set before setMediaComponent and setupAudio, which read this field and
            // serialize it.
            extended = template.extended
            val customBigContentView =
                RemoteViews(
                    context.packageName,
                    RichPushComponentUtil.getTemplateLayoutId(extended?.id, extended?.media01?.type)
                )

            extended?.text01?.let { text01 ->
                RichPushComponentUtil.setTextStyle(context, customBigContentView, text01, R.id.text_01, R.id.text_container_01)
            }
            extended?.text02?.let { text02 ->
                RichPushComponentUtil.setTextStyle(context, customBigContentView, text02, R.id.text_02, R.id.text_container_02)
            }

            setMediaComponent(customBigContentView)

            // INVISIBLE hides the three buttons but keeps their space, so the layout does not
            // shift; setExtendedButtons runs afterwards.
            if (extended?.buttonLayout == "static") {
                customBigContentView.setViewVisibility(
                    R.id.button_01,
                    View.INVISIBLE
                )
                customBigContentView.setViewVisibility(
                    R.id.button_02,
                    View.INVISIBLE
                )
                customBigContentView.setViewVisibility(
                    R.id.button_03,
                    View.INVISIBLE
                )
            }

            // broadcast the notification id for the rich push action
            context.sendBroadcast(
                Intent(RICH_PUSH_ACTION)
                    .putExtra(RICH_PUSH_ACTION, notificationId.toString())
            )

            // Buttons are configured with the same notificationId and messageData used by the
            // container and media intents.
            extended?.let {
                RichPushComponentUtil.setExtendedButtons(context, customBigContentView, it, messageData, notificationId)
            }

            extendedView = customBigContentView

            // The action string is "extended_container" plus "open_count", bound to the extended
            // main container.
            RichPushComponentUtil.setActionClickPendingIntent(
                context, notificationId, customBigContentView,
                "extended_container" + ACTION_TYPE_OPEN_COUNT, R.id.main_container,
                messageData
            )
        }

        // Clears building and reads pendingUpdate in one lock, so an image that arrived during
        // assembly is seen either here or by a normal repost.
        val postPending = synchronized(this) {
            building = false
            pendingUpdate
        }
        // With preload set, nothing is posted here. The notification first appears once an image
        // loaded during or after this call reaches updateNotification. A null channel also skips this.
        if (!preload && channel != null) {
            // show default banner + text placeholders
            RichPushNotificationBuilder.create(context).apply {
                // insert audio click intent
                setBroadcastIntent(
                    null,
                    "AudioPlay" + this@RichPushNotification.notificationId,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // in default layout display, bind audio click intent
                bindClickIntent(extendedView, R.id.playback)
                // This first post omits the banner text argument that the reposts pass to
                // setupBuilder.
                timestamp = timeStamp
                setupBuilder(
                    bannerView,
                    extendedView,
                    channel,
                    smallIconId
                )
                // Set after setupBuilder so the post uses this instance's id.
                notificationId = this@RichPushNotification.notificationId
            }.build().buildNotifWithDeleteIntent()
        }

        // Only with preload was the first post skipped, so an image deferred during assembly must
        // be posted now. Without preload the first post already included it.
        if (preload && postPending) {
            updateNotification(null, null)
        }

        // remember the payload by notification id
        richPayloadMap[notificationId.toString()] = NotificationInfo(
            notificationId,
            smallIconId,
            PermissionChecker.isDarkMode(context),
            notificationMessage,
            timeStamp
        )
    }

    companion object {
        /**
         * Key in the push data map that holds the JSON template.
         */
        internal const val RICH_TEMPLATE_KEY: String = "_rich_template"
        /**
         * Shared by all instances for the whole process and keyed by the notification id as a
         * string. Each entry records whether dark mode was active when the notification was shown.
         */
        internal var richPayloadMap = mutableMapOf<String, NotificationInfo>()

        /**
         * Combined with an action type suffix, e.g. "banner_container" plus "launch_app", to form
         * the container's action string.
         */
        const val BANNER_CONTAINER_ACTION = "banner_container"
        const val MEDIA_ACTION = "com.valvilio.tech.mobile.push.rich.media_action"
        const val BUTTON_01_ACTION = "com.valvilio.tech.mobile.push.rich.button_01_action"
        const val BUTTON_02_ACTION = "com.valvilio.tech.mobile.push.rich.button_02_action"
        const val BUTTON_03_ACTION = "com.valvilio.tech.mobile.push.rich.button_03_action"

        /**
         * Action type suffixes; in this class only launch_app and open_count are appended to
         * container names.
         */
        const val ACTION_TYPE_NO_ACTION = "no_action"
        internal const val ACTION_TYPE_LAUNCH_APP = "launch_app"
        internal const val ACTION_TYPE_OPEN_COUNT = "open_count"
        const val ACTION_TYPE_CALLBACK = "callback"
        const val ACTION_TYPE_LINK = "link"
        /**
         * Used both as the broadcast action and as the key of the extra that carries the
         * notification id as a string.
         */
        const val RICH_PUSH_ACTION = "com.valvilio.tech.mobile.push.rich.action"
    }
}

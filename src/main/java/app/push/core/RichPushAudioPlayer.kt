/*
 * Plays audio from a URL for a rich push notification and keeps that notification's expanded view
 * in step with playback. buildRemoteViews fills the banner and extended RemoteViews.
 * updatePlaybackState and progressUpdater redraw the play/pause icon, the times and the progress
 * bar into those views, then repost the notification through one shared builder. progressUpdater
 * reschedules itself on the main looper every second and calls release once the notification is no
 * longer active. release frees the player, drops the views and cancels pending updates.
 */
package app.push.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import app.push.util.ColorUtils.toColor
import app.push.util.PermissionChecker
import com.valvilio.tech.mobile.push.RichPushNotificationBuilder
import com.valvilio.tech.mobile.push.model.richcomponent.AudioContentParam
import com.valvilio.tech.mobile.push.model.richcomponent.Media
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.valvilio.pointpartner.app.R

class RichPushAudioPlayer(
    val context: Context,
    val notificationId: String,
    val intent: Intent,
    private var messageId: String?,
    private var requestCode: Int,
    url: String?,
    private var timestamp: Long
) {
    /**
     * Both progressUpdater posting and release's callback removal go through this handler, so they
     * must stay on the same one.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private val logger = PushLogger(RichPushAudioPlayer::class.java.simpleName)
    /**
     * One builder is reused and reconfigured on every repost.
     */
    private var builder = RichPushNotificationBuilder.create(context)
    /**
     * This is null when no URL was given or after release.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * position and duration are in milliseconds and are refreshed only by progressUpdater while
     * playing. updatePlaybackState redraws their last values.
     */
    private var position = 0
    private var duration = 0
    /**
     * When false, the bar is drawn one second ahead of position. buildRemoteViews resets it to
     * false.
     */
    private var skipAnimation = false

    private var bannerViews: RemoteViews? = null

    private var extendedViews: RemoteViews? = null

    init {
        url?.let {
            mediaPlayer = MediaPlayer()

            try {
                mediaPlayer?.apply {
                    setDataSource(it)
                    // Preparation runs asynchronously and this call returns at once. Nothing here
                    // starts playback.
                    prepareAsync()
                    setOnCompletionListener(AudioPlaybackCompletionListener(this@RichPushAudioPlayer))
                }
            } catch (iae: IllegalArgumentException) {
                logger.error(iae, "Failed to set data source")
            } catch (ioe: IOException) {
                logger.error(ioe, "Failed to initialize media player")
            }
        }
    }

    /**
     * A state of "Play" in any letter case shows the play icon, and any other value shows pause.
     * Nothing happens without a messageId, because it serves as the channel id for the repost.
     */
    fun updatePlaybackState(playbackState: String, playbackAction: String) {
        this.messageId?.let {
            extendedViews?.setImageViewResource(
                R.id.playback,
                if (playbackState.equals("Play", ignoreCase = true)) {
                    R.drawable.push_icon_play
                } else {
                    R.drawable.push_icon_pause
                }
            )
            builder.setText(
                extendedViews,
                R.id.progress_start_text,
                if (position < duration) {
                    formatTime(position.toLong())
                } else {
                    formatTime(duration.toLong())
                }
            )
            builder.setText(extendedViews, R.id.progress_end_text, formatTime(duration.toLong()))
            extendedViews?.setProgressBar(
                R.id.progressbar,
                duration,
                if (skipAnimation) position else position + 1000,
                false
            )
            builder.setBroadcastIntent(
                null,
                playbackAction,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.bindClickIntent(extendedViews, R.id.playback)
            // Runs on every rebuild, before builder.setupBuilder receives the same id.
            RichPushComponentUtil.createMutedChannel(builder.context, it)
            // The constructor's timestamp is reapplied on every repost.
            builder.timestamp = timestamp
            builder.setupBuilder(bannerViews, extendedViews, it, requestCode)
            // The same parsed id is used each time, so a repost replaces the shown notification.
            builder.notificationId = RichPushComponentUtil.parseNotificationId(notificationId)
            builder.build().buildNotifWithDeleteIntent()
        }
    }

    fun release() {
        // Nulling the player makes a second release call skip player.release().
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        bannerViews = null
        extendedViews = null
        mainHandler.removeCallbacks(progressUpdater)
    }

    /**
     * The banner always uses the "image" template, while the extended layout follows the media
     * type. Both read cached bitmaps keyed by "banner" or "extended" plus the notificationId.
     * Click intents are bound only when messageData is present.
     */
    fun buildRemoteViews(audioContentParam: AudioContentParam) {
        skipAnimation = false
        audioContentParam.banner?.let {
            bannerViews = RemoteViews(
                context.packageName,
                RichPushComponentUtil.getTemplateLayoutId(it.id, "image")
            )
            applyMediaBackground(it.media01, bannerViews, ImageCache.getBitmap("banner$notificationId"))
            RichPushComponentUtil.setTextStyle(context, bannerViews, it.text01, R.id.text_01, R.id.text_container_01)
            RichPushComponentUtil.setTextStyle(context, bannerViews, it.text02, R.id.text_02, R.id.text_container_02)
            audioContentParam.messageData?.let { messageData ->
                RichPushComponentUtil.setActionClickPendingIntent(
                    context, RichPushComponentUtil.parseNotificationId(notificationId),
                    bannerViews, "banner_containerlaunch_app", R.id.main_container, messageData
                )
                it.media01?.let { media ->
                    bannerViews?.setOnClickPendingIntent(
                        R.id.media_01,
                        RichPushComponentUtil.createMediaActionIntent(
                            context,
                            RichPushComponentUtil.parseNotificationId(notificationId),
                            messageData,
                            media
                        )
                    )
                }
            }
        }

        audioContentParam.extended?.let {
            extendedViews = RemoteViews(
                context.packageName,
                RichPushComponentUtil.getTemplateLayoutId(it.id, it.media01?.type)
            )
            // Only the extended view shows the media controller.
            extendedViews?.setViewVisibility(R.id.media_controller, View.VISIBLE)
            applyMediaBackground(it.media01, extendedViews, ImageCache.getBitmap("extended$notificationId"))
            RichPushComponentUtil.setTextStyle(context, extendedViews, it.text01, R.id.text_01, R.id.text_container_01)
            RichPushComponentUtil.setTextStyle(context, extendedViews, it.text02, R.id.text_02, R.id.text_container_02)
            extendedViews?.apply {
                audioContentParam.messageData?.let { md ->
                    RichPushComponentUtil.setExtendedButtons(
                        context, this, it, md,
                        RichPushComponentUtil.parseNotificationId(notificationId)
                    )
                    it.media01?.let { media ->
                        this.setOnClickPendingIntent(
                            R.id.image_media_01,
                            RichPushComponentUtil.createMediaActionIntent(
                                context,
                                RichPushComponentUtil.parseNotificationId(notificationId),
                                md,
                                media
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * In dark mode a non-empty dark background replaces the light one. For example, with the light
     * value empty and dark mode off, no color is set. A null bitmap shows the loading-failure view
     * and the alternative text instead of an image.
     */
    fun applyMediaBackground(mediaCont: Media?, views: RemoteViews?, bitmap: Bitmap?) {
        mediaCont?.let { media ->
            var backgroundColor: String? = if (media.background.isNullOrEmpty()) null else media.background

            if (PermissionChecker.isDarkMode(context)) {
                if (media.backgroundDarkMode.isNullOrEmpty().not()) {
                    backgroundColor = media.backgroundDarkMode
                }
            }

            views?.apply {
                backgroundColor?.let { color -> setInt(R.id.media_01, "setBackgroundColor", color.toColor()) }

                if (bitmap == null) {
                    RichPushComponentUtil.toggleImageLoadingFail(this, true)
                    RichPushComponentUtil.setMediaAlternativeText(context, this, media, R.id.image_loading_fail_text)
                } else {
                    setImageViewBitmap(R.id.image_media_01, bitmap)
                }
            }
        }
    }

    /**
     * The zone is fixed at GMT+0 so a millisecond count formats as elapsed time instead of local
     * clock time. For example, 65000 gives "01:05".
     */
    fun formatTime(milliseconds: Long): String {
        return SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT+0")
        }.format(Date(milliseconds))
    }

    /**
     * Each pass checks for an active notification with the parsed id and stops through release
     * when none is found. While playing, it reads position and duration and redraws with the pause
     * icon. When paused, it reschedules without redrawing.
     */
    val progressUpdater = object : Runnable {
        override fun run() {
            // Remove player when there is no notification found
            val id = RichPushComponentUtil.parseNotificationId(notificationId)
            val notificationManager = RichPushComponentUtil.getNotificationManager(context)
            val found = notificationManager.activeNotifications.any { notification ->
                notification.id == id
            }
            if (!found) {
                release()
                return
            } else if (mediaPlayer?.isPlaying == true) {
                position = mediaPlayer?.currentPosition ?: 0
                duration = mediaPlayer?.duration ?: 0
                messageId?.let {
                    extendedViews?.setImageViewResource(
                        R.id.playback,
                        R.drawable.push_icon_pause
                    )
                    builder.setText(
                        extendedViews,
                        R.id.progress_start_text,
                        if (position < duration) {
                            formatTime(position.toLong())
                        } else {
                            formatTime(duration.toLong())
                        }
                    )
                    builder.setText(extendedViews, R.id.progress_end_text, formatTime(duration.toLong()))
                    extendedViews?.setProgressBar(
                        R.id.progressbar, duration,
                        position + 1000, false
                    )
                    RichPushComponentUtil.createMutedChannel(builder.context, it)
                    builder.timestamp = timestamp
                    builder.setupBuilder(bannerViews, extendedViews, it, requestCode)
                    builder.notificationId = RichPushComponentUtil.parseNotificationId(notificationId)
                    builder.build().buildNotifWithDeleteIntent()
                }
            }
            // Reschedules itself every 1000 ms unless release() ran on this pass. release()
            // removes only callbacks already pending on mainHandler.
            mainHandler.postDelayed(this, 1000)
        }
    }
}

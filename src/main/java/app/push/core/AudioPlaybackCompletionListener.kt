package app.push.core

import android.media.MediaPlayer

/**
 * At the end of the audio the controller goes back to its play button.
 */
internal class AudioPlaybackCompletionListener(private val player: RichPushAudioPlayer) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        player.mainHandler.removeCallbacks(player.progressUpdater)
        player.updatePlaybackState("Play", "AudioPlay" + player.notificationId)
    }
}

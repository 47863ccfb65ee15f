package app.push.core

/**
 * The push SDK as the app and its lifecycle see it; PushInitContentProvider sets the instance.
 */
abstract class PushManager {

    /** An activity came to the front: the notification setting may have changed meanwhile. */
    abstract fun onResume()

    /** The user blocked or unblocked the app's notifications. */
    abstract fun refreshNotificationState()

    class NotInitializedException(message: String) : IllegalStateException(message)

    companion object {
        @JvmStatic
        var instance: PushManager? = null
    }
}

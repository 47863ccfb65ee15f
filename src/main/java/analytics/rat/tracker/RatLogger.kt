package analytics.rat.tracker

import app.log.TaggedLogger

/**
 * Tagged logger for Analytics RAT messages.
 */
@Suppress("PublicApiImplicitType")
internal class RatLogger : TaggedLogger("Analytics-RAT") {
    init {
        loggable = debugEnabled
    }

    companion object {
        // Whether newly created loggers are enabled
        @JvmField internal var debugEnabled = false
    }
}

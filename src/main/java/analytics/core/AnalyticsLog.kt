/*
 * Tagged logger that copies debugEnabled when each instance is created, so later changes affect
 * only new instances.
 */
package analytics.core

import app.log.TaggedLogger

class AnalyticsLog : TaggedLogger("Analytics") {

    companion object {
        var debugEnabled = false
    }

    init {
        loggable = debugEnabled
    }

}

/*
 * Logging is on only if debugMode was set before construction.
 */
package app.push.core

import app.log.TaggedLogger

class PushLogger(tag: String) : TaggedLogger(tag) {
    init {
        this.loggable = debugMode
    }

    companion object {
        var debugMode: Boolean = false
    }
}

package com.valvilio.tech.mobile.analytics

import analytics.core.AnalyticsBackend
import java.io.Serializable
import java.util.HashMap

/**
 * Analytics event that can be sent through [AnalyticsBackend].
 *
 * @param name the name of the event
 * @param parameters additional data that needs to be associated with the event. Null if none
 */
public class Event public constructor(
    public val name: String,
    parameters: Map<String, Any?>?
) : Serializable {

    /**
     * List of additional parameters.
     */
    public val parameters: Map<String, Any?>
    /**
     * Wall-clock creation time in milliseconds, fixed at construction rather than when the event
     * is tracked.
     */
    public val time: Long

    /**
     * Tracks the event with the configured [AnalyticsBackend], if any.
     */
    public fun track() {
        // Does nothing when no backend is installed.
        AnalyticsBackend.instance?.track(this)
    }

    init {
        time = System.currentTimeMillis()
        // A null map becomes an empty one, so parameters is never null.
        this.parameters = parameters ?: HashMap()
    }

    companion object {
        /**
         * Fixed so serialized events stay readable as the class changes.
         */
        private const val serialVersionUID = -7806440382743754631L
    }
}

package analytics.core

import com.valvilio.tech.mobile.analytics.Event

/**
 * Interface that restricts accepted events.
 */
internal interface EventFilter {
    /**
     * True means the event was taken and processed; false means it was ignored.
     */
    fun accept(event: Event, metaData: MetaData): Boolean
}

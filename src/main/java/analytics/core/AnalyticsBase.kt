/*
 * Base tracker holding a delivery listener, with a companion-held optional shared instance.
 */
package analytics.core

/** @ignore */
abstract class AnalyticsBase protected constructor(
    protected var eventDelivery: LinkListener
) : BaseTracker() {

    companion object {
        internal var instance: AnalyticsBase? = null
    }

}

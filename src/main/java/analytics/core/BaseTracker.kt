/*
 * Declares an abstract tracker base type that adds nothing beyond the EventFilter contract.
 */
package analytics.core

abstract class BaseTracker: EventFilter

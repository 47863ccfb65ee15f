package analytics.core

/**
 * An abstract class that defines the responsibilities of an event delivery class.
 */
internal abstract class AbstractEventDelivery : LinkListener

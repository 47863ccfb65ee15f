package app.push.core.model

/**
 * The platform's "_pnp_reserved" data of a message; type 1 marks an uninstall-tracking message.
 */
class ReservedPayload {
    var type: Int = 0
}

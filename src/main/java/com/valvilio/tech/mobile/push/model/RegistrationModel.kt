/*
 * Serializable value carrying the tokens, client credentials and optional settings for a push
 * registration; only userIdentifier and options may be null.
 */
package com.valvilio.tech.mobile.push.model

import java.io.Serializable

data class RegistrationModel(
    val accessToken: String,
    val pnpClientIdentifier: String,
    val pnpClientSecret: String,
    val userIdentifier: String?,
    val deviceToken: String,
    val options: Map<String, Any>?
) : Serializable {

    companion object
}

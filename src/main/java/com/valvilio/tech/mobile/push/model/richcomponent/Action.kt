/*
 * Gson model of a tap action, pairing a type string with a uri.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

import com.google.gson.annotations.SerializedName

class Action {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("uri")
    var uri: String? = null
}

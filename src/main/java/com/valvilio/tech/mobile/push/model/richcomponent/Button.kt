/*
 * Gson model of one notification button: its action, colour, label, style and visibility.
 * isVisible stays false when the JSON omits visible.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

import com.google.gson.annotations.SerializedName

class Button {

    @SerializedName("action")
    var action: Action? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("visible")
    var isVisible: Boolean = false

    @SerializedName("label")
    var label: String? = null

    @SerializedName("style")
    var style: String? = null
}

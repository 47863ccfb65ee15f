/*
 * Gson model of one text entry: its content, style and size, plus colour and background strings
 * that each have a dark-mode variant. Every field is nullable, and absent keys leave it null.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

import com.google.gson.annotations.SerializedName

class Text {

    @SerializedName("content")
    var content: String? = null

    @SerializedName("style")
    var style: String? = null

    @SerializedName("size")
    var size: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("color_dark_mode")
    var colorDarkMode: String? = null

    @SerializedName("background")
    var background: String? = null

    @SerializedName("background_dark_mode")
    var backgroundDarkMode: String? = null
}

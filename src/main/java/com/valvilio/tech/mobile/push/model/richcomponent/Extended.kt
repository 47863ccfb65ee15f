/*
 * Gson model of the expanded layout: an id, two media items, a button_layout string, two text
 * entries and up to three buttons read from button_01 to button_03. Every field is nullable and
 * stays null when its key is absent.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

import com.google.gson.annotations.SerializedName

class Extended {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("media_01")
    var media01: Media? = null

    @SerializedName("media_02")
    var media02: Media? = null

    @SerializedName("button_layout")
    var buttonLayout: String? = null

    @SerializedName("text_01")
    var text01: Text? = null

    @SerializedName("text_02")
    var text02: Text? = null

    @SerializedName("button_01")
    var button01: Button? = null

    @SerializedName("button_02")
    var button02: Button? = null

    @SerializedName("button_03")
    var button03: Button? = null
}

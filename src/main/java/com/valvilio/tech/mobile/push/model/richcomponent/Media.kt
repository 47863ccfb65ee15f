/*
 * Gson model of one media slot, with a type, a source and a background, each colour-bearing field
 * paired with a dark-mode variant. It also holds a placeholder, alternative text with its size and
 * colours, an optional tap action and a preload flag. String fields stay null when their keys are
 * missing, and preload defaults to false.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

import com.google.gson.annotations.SerializedName

class Media {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("source_dark_mode")
    var sourceDarkMode: String? = null

    @SerializedName("background")
    var background: String? = null

    @SerializedName("background_dark_mode")
    var backgroundDarkMode: String? = null

    @SerializedName("placeholder")
    var placeholder: String? = null

    @SerializedName("alternative_text")
    var alternativeText: String? = null

    @SerializedName("alternative_text_size")
    var alternativeTextSize: String? = null

    @SerializedName("alternative_text_color")
    var alternativeTextColor: String? = null

    @SerializedName("alternative_text_color_dark_mode")
    var alternativeTextColorDarkMode: String? = null

    @SerializedName("action")
    var action: Action? = null

    @SerializedName("preload")
    var preload: Boolean = false
}

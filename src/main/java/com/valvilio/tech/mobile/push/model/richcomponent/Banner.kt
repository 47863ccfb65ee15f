/*
 * Gson model of the collapsed banner: an id, one media item and two text entries, read from
 * media_01, text_01 and text_02.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

import com.google.gson.annotations.SerializedName

class Banner {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("media_01")
    var media01: Media? = null

    @SerializedName("text_01")
    var text01: Text? = null

    @SerializedName("text_02")
    var text02: Text? = null
}

/*
 * Gson root model pairing the collapsed banner with the expanded layout.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

import com.google.gson.annotations.SerializedName

class Template {

    @SerializedName("banner")
    var banner: Banner? = null

    @SerializedName("extended")
    var extended: Extended? = null
}

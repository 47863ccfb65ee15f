/*
 * Gson model for the request_id reserved parameter; reading requestId before it is assigned
 * throws.
 */
package com.valvilio.tech.mobile.push.model

import com.google.gson.annotations.SerializedName

class PnpReservedParam {

    @SerializedName("request_id")
    lateinit var requestId: String
}

package com.valvilio.tech.mobile.analytics

import e.b.e.p
import e.b.e.u
import e.b.e.w
import e.b.e.x
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Serializes a JSONObject by parsing its string form.
 */
class JsonObjectSerializer : x {
    override fun a(
        src: Any?,
        typeOfSrc: Type?,
        context: w?
    ): p {
        // A null source gives the string "null", since Kotlin's toString on a null reference
        // returns it.
        val str: String = (src as JSONObject?).toString()
        return u.b(str)
    }
}

/*
 * Lets Gson write an org.json JSONObject as a real JSON tree by reparsing the object's string form
 * into a JsonElement.
 */
package com.valvilio.tech.mobile.analytics

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Serializes a JSONObject by parsing its string form.
 */
class JsonObjectSerializer : JsonSerializer<Any?> {
    override fun serialize(
        src: Any?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null src becomes the text "null", which parses to JsonNull. Any other non-JSONObject
        // type fails the cast.
        val str: String = (src as JSONObject?).toString()
        return JsonParser.parseString(str)
    }
}

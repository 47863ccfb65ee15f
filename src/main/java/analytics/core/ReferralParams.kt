/*
 * Gathers a URI's query parameters into a map. It skips empty names, the five reserved ref keys
 * and names without a value, and returns null rather than an empty map.
 */
package analytics.core

import android.net.Uri

object ReferralParams {
    private val RESERVED_KEYS = listOf("ref", "ref_acc", "ref_aid", "ref_link", "ref_comp")
    fun extractParams(uri: Uri):Map<String, Any?>? {
        val result = mutableMapOf<String, Any>()
        val paramNames = uri.queryParameterNames
        for (name in paramNames) {
            if (!name.isNullOrEmpty() && !RESERVED_KEYS.contains(name)) {
                result[name] = uri.getQueryParameter(name) ?: continue
            }
        }
        return if (result.isEmpty()) null else result
    }
}

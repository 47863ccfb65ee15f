/*
 * Immutable value record for a link, its source and an optional parameter map.
 */
package analytics.core

data class LinkData(
    val packageName: String,
    val sourceId: Int,
    val sourceType: Int,
    val link: String,
    val component: String,
    val parameters: Map<String, Any?>? = null
)

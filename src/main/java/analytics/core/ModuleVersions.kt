package analytics.core

import android.content.Context

object ModuleVersions {
    fun getModuleVersion(context: Context, moduleName: String): String? {
        return try {
            val packageName = context.packageName
            // Version name is retrieved using a dynamically generated string name based on the function params.
            context.getString(
                context.resources.getIdentifier(moduleName + "__version", "string", packageName)
            )
        } catch (e: Exception) {
            // If not found, log and return null.
            AnalyticsLog().error(e, "Failed to get module version")
            null
        }
    }

    object ModuleNames {
        val modules = arrayOf("analytics", "analytics_core", "analytics_rat", "push", "inappmessaging", "sdk_utils")
    }
}

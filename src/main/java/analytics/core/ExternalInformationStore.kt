/*
 * Wraps a private SharedPreferences file and hands out its editors inside PrefsEditor. The
 * companion can hold one shared instance.
 */
package analytics.core

import android.content.Context
import android.content.SharedPreferences

class ExternalInformationStore internal constructor(context: Context) {

    val prefs: SharedPreferences =
        context.getSharedPreferences(
            "com.valvilio.esd.sdk.analytics.externalInformation",
            Context.MODE_PRIVATE
        )

    /**
     * Each call opens a new editor, and its changes persist only after apply or commit.
     */
    fun edit() =
        prefs.edit().let { editor ->
            PrefsEditor(editor)
        }

    class PrefsEditor internal constructor(val prefsEditor: SharedPreferences.Editor) {

    }



    companion object {
        internal var instance: ExternalInformationStore? = null

    }
}

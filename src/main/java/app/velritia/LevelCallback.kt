/*
 * Receives either the raw JSON text of a level response or the Volley error.
 */
package app.velritia

import com.android.volley.VolleyError

internal interface LevelCallback {

    fun onSuccess(json: String)

    fun onError(error: VolleyError)

}

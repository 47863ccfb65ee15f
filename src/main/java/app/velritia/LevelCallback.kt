package app.velritia

import e.a.c.v

internal interface LevelCallback {

    /**
     * Receives the response body as a raw JSON string, left unparsed.
     */
    fun onSuccess(json: String)

    fun onError(error: v)

}

/*
 * Adapts an OkHttp Callback to two lambdas. The Response goes to successHandler, and the
 * IOException from a failed call goes to failureHandler.
 */
package app.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Callback that forwards server responses and failures to the given handlers.
 */
class ResponseCallback: Callback {

    val successHandler: (Response) -> Unit
    val failureHandler: (Exception) -> Unit

    constructor(successHandler: (Response) -> Unit, failureHandler: (Exception) -> Unit) {
        this.successHandler = successHandler
        this.failureHandler = failureHandler
    }

    override fun onFailure(call: Call, e: IOException) {
        failureHandler(e)
    }

    /**
     * No status check is made, so any HTTP response, including error codes, reaches
     * successHandler.
     */
    override fun onResponse(call: Call, response: Response) {
        successHandler(response)
    }
}

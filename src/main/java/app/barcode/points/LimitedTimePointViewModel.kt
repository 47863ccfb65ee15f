/*
 * Loads a member's time-limited points for display. load cancels any earlier request, builds a
 * GetLimitedTimePointRequest and queues it through BarcodeManager. The inner listeners then
 * publish the total and the list, or a message string resource id when the reply is missing, empty
 * or failed.
 */
package app.barcode.points

import api.memberinformation.GetLimitedTimePointRequest
import api.memberinformation.MemberRequestConfig
import app.barcode.BarcodeManager
import app.ui.base.BaseViewModel
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.co.valvilio.api.core.BaseRequest
import jp.co.valvilio.api.rae.memberinformation.model.GetLimitedTimePointResult
import jp.co.valvilio.api.rae.memberinformation.model.TermPointInfo
import jp.co.valvilio.pointpartner.app.R
import androidx.lifecycle.MutableLiveData

class LimitedTimePointViewModel : BaseViewModel<Unit>() {
    val termPointTotal = MutableLiveData<Int?>()
    val termPointList = MutableLiveData<List<TermPointInfo>>()
    val messageResId = MutableLiveData<Int>()

    private var request: BaseRequest<GetLimitedTimePointResult>? = null

    inner class LimitedTimePointSuccessListener : Response.Listener<GetLimitedTimePointResult> {
        override fun onResponse(response: GetLimitedTimePointResult?) {
            // Marks the request delivered whether or not the response has content.
            request?.markDelivered()
            // A null response shows the same error message as a network failure.
            if (response == null) {
                messageResId.value = R.string.my_rank_error_limited_points
            } else {
                // The total is set before the list is checked, so it is published even when the
                // list is empty.
                termPointTotal.value = response.termPointTotal
                val list = response.termPointInfo
                when {
                    // A null or empty list shows the no-points message and leaves termPointList
                    // unchanged.
                    list.isNullOrEmpty() -> messageResId.value = R.string.my_rank_no_limited_points
                    else -> termPointList.value = list
                }
            }
        }
    }

    inner class LimitedTimePointErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            // Every Volley error shows one message, whatever its status code.
            messageResId.value = R.string.my_rank_error_limited_points
        }
    }

    /** Asks the member API for the time-limited points; the listeners above take the answer. */
    fun load() {
        // Cancels the previous request so only the newest one reaches the listeners.
        request?.cancel()
        request = GetLimitedTimePointRequest(
            MemberRequestConfig.builder().apply { domain = "https://member-api.example" }.build(),
            LimitedTimePointSuccessListener(),
            LimitedTimePointErrorListener()
        )
        // Uses let because request is a mutable property, so the compiler can't smart-cast it.
        request?.let { BarcodeManager.addRequest(it) }
    }
}

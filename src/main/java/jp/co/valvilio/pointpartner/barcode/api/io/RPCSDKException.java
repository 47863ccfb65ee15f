/*
 * Volley error carrying a service error code and message. RequestUtils.checkJsonError raises it
 * for error or nonzero-result replies, and the long constructor can also keep the request, network
 * response and cause.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public class RPCSDKException extends VolleyError {
    private final String mErrorCode;
    private final String mErrorMessage;

    private final Request<?> mRequest;

    public RPCSDKException(String errorCode, String errorMessage) {
        // Leaves the request, network response and cause null.
        this(errorCode, errorMessage, null, null, null);
    }

    public RPCSDKException(String errorCode, String errorMessage, Request<?> request, NetworkResponse networkResponse, Throwable cause) {
        super(networkResponse);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mRequest = request;

        if (cause != null) {
            initCause(cause);
        }
    }

    /**
     * Returns the error code.
     */
    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns the error message.
     */
    @Override
    public String getMessage() {
        // Overrides Throwable's message, so the text is always the one passed in, possibly null.
        return mErrorMessage;
    }

    public Request<?> getRequest() {
        return mRequest;
    }

    @Override
    public String toString() {
        // Throwable.toString uses getMessage, so result code "5" gives the class name followed by
        // ": PointAPI invalid result code: 5, Code: 5".
        return super.toString() + ", Code: " + mErrorCode;
    }
}

/*
 * A Volley error holding a member-API error code and message. getMessage returns the stored
 * message, and toString appends the code. The five-argument form attaches the response and cause
 * when a request rewraps an error.
 */
package api.memberinformation;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public class MemberApiException extends VolleyError {
    public final String code;
    public final String message;

    public MemberApiException(String code, String message) {
        // No response is attached here; checkError-style callers supply only the code and message.
        super((NetworkResponse) null);

        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return super.toString() + ", Code: " + code;
    }

    public MemberApiException(String code, String message, Request<?> request, NetworkResponse response, Throwable cause) {
        // The response goes to VolleyError, and initCause chains the exception being rewrapped.
        super(response);

        this.code = code;
        this.message = message;
        initCause(cause);
    }
}

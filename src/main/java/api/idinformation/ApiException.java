/*
 * A Volley error that carries an API error code and message, so body-level API failures travel
 * down Volley's error path. getMessage returns the stored message, and toString appends the code
 * to Volley's own text.
 */
package api.idinformation;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public class ApiException extends VolleyError {
    public final String code;
    public final String message;

    public ApiException(String code, String message) {
        // No network response is attached here; the five-argument constructor attaches one when it
        // is known.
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

    /**
     * Used when rewrapping, so the error keeps the raw response and the first exception as its
     * cause.
     */
    public ApiException(String code, String message, Request<?> request, NetworkResponse response, Throwable cause) {
        super(response);

        this.code = code;
        this.message = message;
        initCause(cause);
    }
}

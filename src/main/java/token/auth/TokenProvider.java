/*
 * Defines the contract a token source meets: requesting a token for credentials, converting its
 * model to and from a string, giving a qualifier string and fetching a tracking identifier.
 * Revoking and refreshing are optional; their defaults throw UnsupportedOperationException unless
 * a subclass overrides them. processAndRethrow gives subclasses one place to turn exceptions from
 * waiting on a result into VolleyError.
 */
package token.auth;

import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public abstract class TokenProvider<T> {

    public abstract String fromModel(T tokenModel);

    public abstract String getTokenQualifier();

    public abstract TokenWrapper<T> requestToken(RequestQueue requestQueue, String userId, String password) throws VolleyError;

    public abstract String requestTrackingIdentifierWithToken(RequestQueue requestQueue, String token);

    public abstract T toModel(String tokenStr);

    /**
     * Subclasses that cannot revoke keep this default, so callers must be ready for
     * UnsupportedOperationException.
     */
    @SuppressWarnings("UnusedParameters")
    public void cancelToken(RequestQueue requestQueue, String userId, T token) throws VolleyError, UnsupportedOperationException {
        throw new UnsupportedOperationException(getClass() + ".cancelToken() not supported");
    }

    @SuppressWarnings("UnusedParameters")
    public TokenWrapper<T> refreshToken(RequestQueue requestQueue, T oldToken) throws VolleyError, UnsupportedOperationException {
        throw new UnsupportedOperationException(getClass() + ".refreshToken() not supported");
    }

    /**
     * Always throws. TimeoutException becomes TimeoutError, and a VolleyError is rethrown as it is,
     * whether direct or the cause of an ExecutionException. Anything else, InterruptedException
     * included, is wrapped in VolleyError with its message.
     */
    public void processAndRethrow(Exception e) throws VolleyError {
        if (e instanceof TimeoutException) {
            throw new TimeoutError();
        } else if (e instanceof VolleyError) {
            throw (VolleyError) e;
        } else if (e instanceof ExecutionException) {
            Throwable cause = e.getCause();
            if (cause instanceof VolleyError) {
                throw (VolleyError) cause;
            }
        }
        // An ExecutionException whose cause is not a VolleyError also ends here, wrapped with the
        // ExecutionException's own message.
        throw new VolleyError(e.getMessage(), e);
    }
}

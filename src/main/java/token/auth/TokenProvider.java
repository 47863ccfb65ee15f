package token.auth;

import e.a.c.p;
import e.a.c.u;
import e.a.c.v;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * The default cancelToken and refreshToken throw UnsupportedOperationException. Subclasses
 * override them when supported.
 */
public abstract class TokenProvider<T> {

    public abstract String fromModel(T tokenModel);

    public abstract String getTokenQualifier();

    public abstract TokenWrapper<T> requestToken(p requestQueue, String userId, String password) throws v;

    public abstract String requestTrackingIdentifierWithToken(p requestQueue, String token);

    public abstract T toModel(String tokenStr);

    @SuppressWarnings("UnusedParameters")
    public void cancelToken(p requestQueue, String userId, T token) throws v, UnsupportedOperationException {
        throw new UnsupportedOperationException(getClass() + ".cancelToken() not supported");
    }

    @SuppressWarnings("UnusedParameters")
    public TokenWrapper<T> refreshToken(p requestQueue, T oldToken) throws v, UnsupportedOperationException {
        throw new UnsupportedOperationException(getClass() + ".refreshToken() not supported");
    }

    /**
     * Always throws. TimeoutException becomes u, and a v is rethrown as it is, whether direct or
     * the cause of an ExecutionException. Anything else, InterruptedException included, is wrapped
     * in v with its message.
     */
    public void processAndRethrow(Exception e) throws v {
        if (e instanceof TimeoutException) {
            throw new u();
        } else if (e instanceof v) {
            throw (v) e;
        } else if (e instanceof ExecutionException) {
            Throwable cause = e.getCause();
            if (cause instanceof v) {
                throw (v) cause;
            }
        }
        throw new v(e.getMessage(), e);
    }
}

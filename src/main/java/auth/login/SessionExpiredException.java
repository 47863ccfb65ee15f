package auth.login;

/**
 * Session has expired exception.
 */
public class SessionExpiredException extends LoginException {

    /**
     * Carries no message, so getMessage() returns null.
     */
    protected SessionExpiredException() {
        super(null);
    }
}

package auth.login;

/**
 * Exception thrown when there is an error logging in.
 */
public class LoginException extends Exception {

    /**
     * This is a checked exception, so callers of login operations must handle it or declare it.
     */
    public LoginException(String message) {
        super(message);
    }

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }

}

/*
 * Signals that an operation needs a logged-in user; the no-argument form uses the message "Not
 * logged in".
 */
package auth.login;

public class LoginRequiredException extends LoginException {
    public LoginRequiredException() {
        super("Not logged in");
    }

    public LoginRequiredException(String message) {
        super(message);
    }

    public LoginRequiredException(String message, Throwable cause) {
        super(message, cause);
    }
}

package auth.login;

/**
 * Thrown when the login state does not allow the requested call.
 */
public class LoginStateException extends RuntimeException {

}

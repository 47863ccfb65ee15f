package lib.shared.core.api.error.auth;

/**
 * A request failed because the server refused the request's authorization.
 */
public class AuthException extends Exception {
}

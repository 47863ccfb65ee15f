package lib.shared.core.api.error.response;

/**
 * A request failed because the server's response could not be used.
 */
public class ResponseException extends Exception {
}

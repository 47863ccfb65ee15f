package lib.shared.core.api.error.server;

/**
 * A request failed because the server failed.
 */
public class ServerException extends Exception {
}

package app.sms.auth;

/**
 * The request-code step's callback, as PositiveButtonListener holds it when the request was
 * refused as unauthorized (HTTP 401).
 */
public interface PositiveAction {
}

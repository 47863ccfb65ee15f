package app.sms.auth;

/**
 * The verify step's callback, as NegativeButtonListener holds it when the request was refused as
 * unauthorized (HTTP 401).
 */
public interface NegativeAction {
}

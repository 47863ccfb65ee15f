/*
 * Declares a view type for the SMS auth screen; it has no members and serves only as a type.
 */
package app.sms.auth;

public interface SmsAuthView {
}

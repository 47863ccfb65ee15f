/*
 * Empty interface that declares no methods for implementers to provide.
 */
package app.sms.auth;

public interface SmsAuthListener {
}

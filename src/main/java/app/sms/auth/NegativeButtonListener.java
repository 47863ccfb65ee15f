/*
 * Wraps a negative action as an SmsAuthListener and holds it, with no methods of its own.
 */
package app.sms.auth;

public final class NegativeButtonListener implements SmsAuthListener {
    public final NegativeAction handler;

    public NegativeButtonListener(NegativeAction handler) {
        this.handler = handler;
    }
}

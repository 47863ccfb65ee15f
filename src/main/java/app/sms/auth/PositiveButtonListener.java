package app.sms.auth;

/**
 * Wraps a positive action as an SmsAuthListener and holds it, with no methods of its own.
 */
public final class PositiveButtonListener implements SmsAuthListener {
    public final PositiveAction handler;

    public PositiveButtonListener(PositiveAction handler) {
        this.handler = handler;
    }
}

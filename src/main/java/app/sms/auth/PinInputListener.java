/*
 * Host callbacks from the PIN screen: submitting the typed PIN, and tapping the help or policy
 * link.
 */
package app.sms.auth;

public interface PinInputListener {
    void onHelpLinkClicked();

    void onPolicyClicked();

    void submitPin(String pinNumber);
}

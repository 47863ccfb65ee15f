/*
 * Host callback that receives the phone number, hyphens included, when the user sends it.
 */
package app.sms.auth;

public interface PhoneNumberListener {
    void submitPhoneNumber(String phoneNumber);
}

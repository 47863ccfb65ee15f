/*
 * Host callback fired by CompletedFragment when its complete button is tapped.
 */
package app.sms.auth;

public interface CompletedListener {

    void onCompleted();

}

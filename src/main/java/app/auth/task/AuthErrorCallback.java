/*
 * Receives the exception that made an auth task fail.
 */
package app.auth.task;

public interface AuthErrorCallback {
    void onAuthError(Exception exc);
}

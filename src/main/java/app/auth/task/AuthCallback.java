/*
 * Joins the success and error callbacks into one listener type.
 */
package app.auth.task;

public interface AuthCallback<T> extends AuthSuccessCallback<T>, AuthErrorCallback {
}

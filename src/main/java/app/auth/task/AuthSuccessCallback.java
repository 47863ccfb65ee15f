/*
 * Receives a successful auth task's result, typed by T.
 */
package app.auth.task;

public interface AuthSuccessCallback<T> {
    void onAuthSuccess(T t);
}

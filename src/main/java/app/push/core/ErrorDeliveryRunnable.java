/*
 * Runnable that hands a stored exception to a Kotlin one-argument callback when run, so an error
 * can be posted to another thread's handler.
 */
package app.push.core;

import kotlin.jvm.functions.Function1;

public final class ErrorDeliveryRunnable implements Runnable {
    public final Function1 callback;
    public final Exception error;

    public ErrorDeliveryRunnable(Function1 callback, Exception exc) {
        this.callback = callback;
        this.error = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Function1 callback = this.callback;
        Exception error = this.error;
        callback.invoke(error);
    }
}

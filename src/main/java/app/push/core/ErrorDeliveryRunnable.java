package app.push.core;

import i.q.a.l_2;

/**
 * Passes a task's exception to its callback; TaskResultRunnable posts it so it runs on the
 * handler's thread.
 */
public final class ErrorDeliveryRunnable implements Runnable {
    public final l_2 callback;
    public final Exception error;

    public ErrorDeliveryRunnable(l_2 callback, Exception exc) {
        this.callback = callback;
        this.error = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        l_2 callback = this.callback;
        Exception error = this.error;
        callback.invoke(error);
    }
}

/*
 * Runs a FutureTask on the current thread, then posts its result or failure to a Handler so the
 * optional callbacks run on that handler's thread. A cancelled task gets neither callback.
 */
package app.push.core;

import android.os.Handler;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.FutureTask;

public final class TaskResultRunnable<T> implements Runnable {
    public final FutureTask<T> task;
    public final Function1 onResult;
    public final Handler handler;
    public final Function1 onError;

    public TaskResultRunnable(FutureTask<T> futureTask, Function1 onResult, Handler handler, Function1 onError) {
        this.task = futureTask;
        this.onResult = onResult;
        this.handler = handler;
        this.onError = onError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FutureTask<T> futureTask = this.task;
        final Function1 onResult = this.onResult;
        Handler handler = this.handler;
        Function1 onError = this.onError;
        // Runs the task here and delivers its result or error on the handler's thread
        try {
            futureTask.run();
            // The task has already run, so get() returns at once. A failure inside the callable
            // surfaces here as an ExecutionException, which is what onError receives, and a
            // cancelled task throws CancellationException.
            final T result = futureTask.get();
            if (onResult != null && !futureTask.isCancelled()) {
                handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        onResult.invoke(result);
                    }
                });
            }
        } catch (Exception error) {
            // An exception thrown by onResult is not caught here, since that callback runs later
            // on the handler's thread.
            if (onError != null && !futureTask.isCancelled()) {
                handler.post(new ErrorDeliveryRunnable(onError, error));
            }
        }
    }
}

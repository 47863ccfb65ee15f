/*
 * A shared RxJava consumer, reached through INSTANCE, that accepts any Throwable and does nothing
 * with it.
 */
package app.push;

import io.reactivex.functions.Consumer;

public final class ErrorLoggingCallback implements Consumer<Throwable> {
    public static final ErrorLoggingCallback INSTANCE = new ErrorLoggingCallback();

    @Override
    public final void accept(Throwable th) {
        // Errors are ignored
    }
}

package app.push;

import f.c.b0.f_2;

public final class ErrorLoggingCallback implements f_2<Throwable> {
    /**
     * Shared stateless instance; every Throwable passed in is dropped.
     */
    public static final ErrorLoggingCallback INSTANCE = new ErrorLoggingCallback();

    @Override
    public final void a(Throwable th) {
        // Errors are ignored
    }
}

package h.a.a.c.b.util;

import app.log.TaggedLogger;

/**
 * The login SDK's logger: the parts of one entry are joined into its message, and a Throwable as
 * the last part is logged as its cause.
 */
public class Logger extends TaggedLogger {

    public Logger(String tag) {
        super(tag);
    }

    public void log(int priority, Object... parts) {
        int count = parts.length;
        Throwable throwable = null;
        if (count > 0 && parts[count - 1] instanceof Throwable) {
            throwable = (Throwable) parts[--count];
        }
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < count; i++) {
            message.append(parts[i]);
        }
        println(priority, throwable, message.toString());
    }
}

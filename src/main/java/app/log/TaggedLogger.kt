/*
 * Wraps android.util.Log under one fixed tag, with every level method forwarding to the
 * synchronized println. println drops messages at DEBUG or below unless loggable is set. For debug
 * lines it prefixes the caller's class, method and line, which callerInfo finds by walking the
 * current stack trace. It formats the message only when arguments are given, appends any
 * throwable's stack trace, and splits output of 4000 characters or more into pieces.
 */
package app.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

open class TaggedLogger(val tag: String) {
    /**
     * When false, messages at DEBUG priority or lower are discarded before any formatting is done.
     */
    var loggable = false
    /**
     * Stack frame index where callerInfo starts its search; callerInfo writes a clamped value back
     * into it.
     */
    var stackDepth = 5


    fun debug(message: String?, vararg args: Any?) {
        println(Log.DEBUG, null, message, *args)
    }

    fun debug(throwable: Throwable?, message: String?, vararg args: Any?) {
        println(Log.DEBUG, throwable, message, *args)
    }

    fun info(message: String?, vararg args: Any?) {
        println(Log.INFO, null, message, *args)
    }

    fun error(message: String?, vararg args: Any?) {
        println(Log.ERROR, null, message, *args)
    }

    fun error(throwable: Throwable?, message: String?, vararg args: Any?) {
        println(Log.ERROR, throwable, message, *args)
    }

    fun warn(message: String?, vararg args: Any?) {
        println(Log.WARN, null, message, *args)
    }

    fun warn(throwable: Throwable?, message: String?, vararg args: Any?) {
        println(Log.WARN, throwable, message, *args)
    }

    fun callerInfo(): String {
        val ste = Thread.currentThread().stackTrace
        val size = ste.size

        // The clamp is stored, so an out-of-range value stays corrected for later calls, e.g. 5 on
        // a 4-frame stack becomes 3.
        if (stackDepth >= size) {
            stackDepth = (size - 1)
        } else if (stackDepth < 0) {
            stackDepth = 0
        }

        var i = Math.min(stackDepth, size)

        // Skip the frames of this logger class
        while (i < size) {
            // Frames whose class name equals this logger's runtime class are skipped, so the first
            // other frame is reported.
            if (ste[i].className != javaClass.name) { break }
            i++
        }

        var caller: StackTraceElement? = null
        if (i < size) {
            caller = ste[i]
        }

        // The trailing space separates the location from the message; if no frame remains, the
        // prefix is empty.
        return caller?.run {
            "$className#$methodName:$lineNumber "
        } ?: run { "" }
    }

    /**
     * Serializes calls on the same logger, covering the stackDepth update in callerInfo and the
     * emission of one message's chunks.
     */
    @Synchronized
    fun println(priority: Int, throwable: Throwable?, message: String?, vararg args: Any?) {
        if (priority <= Log.DEBUG && !loggable) {
            // Ignore debug level messages unless logging is on.
            return
        }

        // Print the current code line if this is at Log.DEBUG.
        val stringWriter = StringWriter(256)

        if (priority <= Log.DEBUG) {
            stringWriter.append(callerInfo())
        }

        // Add the formatted message, if needed
        val formattedMessage: String? = if (!message.isNullOrEmpty() && args.isNotEmpty()) {
            // Formatting happens only for a non-empty message with at least one argument, so a
            // lone '%' without arguments is logged unchanged.
            String.format(message, *args)
        } else message

        // Writer.append writes a null message as the text "null".
        stringWriter.append(formattedMessage)

        if (throwable != null) {
            stringWriter.append("\nCaused by: ")
            val printWriter = PrintWriter(stringWriter, false)
            throwable.printStackTrace(printWriter)
            printWriter.flush()
        }

        val s = stringWriter.toString()

        // Log split message if it is too long.
        if (s.length >= 4000 || priority != Log.ASSERT) {
            if (s.length < 4000) {
                Log.println(priority, tag, s)
            } else {
                // Long output is split on newlines first, then into 4000-character pieces, so a
                // single 9000-character line is logged as 4000, 4000 and 1000 characters.
                for (part in s.split("\n")) {
                    for (subpart in part.chunked(4000)) {
                        if (priority != Log.ASSERT) {
                            Log.println(priority, tag, subpart)
                        }
                    }
                }
            }
        }
    }
}

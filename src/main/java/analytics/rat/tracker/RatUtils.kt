/*
 * Date-difference and private-file helpers for the tracker.
 */
package analytics.rat.tracker

import android.content.Context
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

object RatUtils {
    internal val log = RatLogger()

    fun daysBetween(start: Date, end: Date) = TimeUnit
        .MILLISECONDS.toDays(end.time - start.time)

    // Reads at most numBytesInGuid bytes from the app's private file
    fun readFileBytes(
        ctx: Context,
        fileName: String,
        numBytesInGuid: Int
    ): ByteArray {
        return ctx.openFileInput(fileName).use { fis ->
            val numToRead = fis.available().coerceAtMost(numBytesInGuid)
            ByteArray(numToRead)
                    .also {
                        if (fis.read(it, 0, numToRead) == 0) throw IOException("zero bytes read")
                    }
        }
    }
}

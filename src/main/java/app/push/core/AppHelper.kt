/*
 * Runs work on one shared background thread, returning a Future, and reads trimmed string values
 * from the app's manifest metadata.
 */
package app.push.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

object AppHelper {
    /**
     * A single thread, so submitted tasks run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun <T> submitTask(
        callable: Callable<T>,
        successListener: ((T) -> Unit)?,
        errorListener: ((Exception) -> Unit)?,
        task: FutureTask<T> = FutureTask(callable),
        handler: Handler = Handler(Looper.getMainLooper())
    ): Future<T> {
        // The same FutureTask is wrapped and returned, so callers can wait on or cancel the work
        // they submitted.
        executor.submit(TaskResultRunnable(task, successListener, handler, errorListener))
        return task
    }

    fun getMetaDataString(context: Context, key: String): String? {
        try {
            val applicationInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    )
                } else {
                    @Suppress("Deprecation")
                    context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                }
            // Null when there is no metadata bundle or no string under the key; otherwise
            // characters up to space are trimmed from both ends.
            return applicationInfo.metaData?.getString(key)?.trim { it <= ' ' }
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
    }
}

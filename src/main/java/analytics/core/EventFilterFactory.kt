package analytics.core

import android.content.Context
import android.content.pm.PackageManager
import java.io.IOException

/**
 * Interface that creates the filter for accepted events.
 */
internal fun interface EventFilterFactory {
  /**
   * Callers must handle a missing package or a failed read when building the filter.
   */
  @Throws(PackageManager.NameNotFoundException::class, IOException::class)
  fun createFilter(context: Context): EventFilter
}

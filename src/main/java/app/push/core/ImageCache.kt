/*
 * Process-wide in-memory bitmap cache keyed by string.
 */
package app.push.core

import android.graphics.Bitmap
import android.util.LruCache

object ImageCache {
    /**
     * sizeOf returns bytes, so the limit is 104857600 bytes (100 MiB) and least recently used
     * bitmaps are evicted beyond it.
     */
    val bitmapCache = object : LruCache<String, Bitmap>(104857600) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            return bitmap.byteCount
        }
    }

    fun getBitmap(key: String): Bitmap? {
        return bitmapCache[key]
    }
}

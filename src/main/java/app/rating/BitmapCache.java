/*
 * An LRU bitmap cache that counts entries in kilobytes, so maxSize is a kilobyte budget; for
 * example, a 409600-byte bitmap uses 400 units.
 */
package app.rating;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<String, Bitmap> {

    public static final int DEFAULT_SIZE = 0;

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}

package app.rating;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.image.ImageFetcher;

/**
 *  - Caches bitmaps in an LRU cache sized to 1/8th of the maximum heap
 */
public class ImageCacheHolder implements ImageFetcher.ImageCache {

    public final LruCache<String, Bitmap> bitmapCache;

    public ImageCacheHolder() {
        int defaultSize = BitmapCache.DEFAULT_SIZE;
        // Sized in KiB to match BitmapCache.sizeOf, e.g. a 256 MiB heap gives 262144 / 8 = 32768
        // KiB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;//Store 1/8th of the total heap allocation
        bitmapCache = new BitmapCache(cacheSize);
    }

}

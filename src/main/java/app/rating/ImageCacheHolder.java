package app.rating;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 *  - Caches bitmaps in an LRU cache sized to 1/8th of the maximum heap
 */
public class ImageCacheHolder implements ImageLoader.ImageCache {

    public final LruCache<String, Bitmap> bitmapCache;

    public ImageCacheHolder() {
        int defaultSize = BitmapCache.DEFAULT_SIZE;
        // Sized in KiB to match BitmapCache.sizeOf, e.g. a 256 MiB heap gives 262144 / 8 = 32768
        // KiB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;//Store 1/8th of the total heap allocation
        bitmapCache = new BitmapCache(cacheSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }
}

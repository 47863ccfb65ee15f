/*
 * Fetches an image from a URL and decodes it into a Bitmap as a Callable, so an executor can run
 * it.
 */
package app.push.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

internal class BitmapDownloader(private val url: String?) : Callable<Bitmap?> {
    @Throws(IOException::class)
    override fun call(): Bitmap? {
        val urlConnection = URL(url).openConnection() as HttpURLConnection
        urlConnection.doInput = true
        try {
            urlConnection.connect()
            // Null when the bytes cannot be decoded as an image; connection and read errors are
            // thrown to the caller.
            return urlConnection.inputStream.use { BitmapFactory.decodeStream(it) }
        } finally {
            // Runs on both success and failure, so the connection is always released.
            urlConnection.disconnect()
        }
    }
}

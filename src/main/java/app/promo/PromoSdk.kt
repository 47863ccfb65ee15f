package app.promo

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.rating.ImageCacheHolder
import app.rating.NetworkUtils
import app.rating.RatingManager
import app.rating.RatingPrefs
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import jp.co.valvilio.pointpartner.lib.api.io.AppConfigRequest
import jp.co.valvilio.pointpartner.lib.api.io.CrossPromoRequest
import jp.co.valvilio.pointpartner.lib.api.io.MOSConfigRequest
import jp.co.valvilio.pointpartner.lib.api.io.RatingConfigRequest
import jp.co.valvilio.pointpartner.lib.api.model.CPAppResponse
import java.io.File
import java.util.Date

/**
 * The app-wide Volley queue and image loader, and the config files read at launch: feedback
 * (app config), rating config, and the MOS config that says whether the non-login barcode is
 * offered. App initializes it once with the application context.
 */
object PromoSdk {

    /** Told when the MOS config has been read (or could not be), so the launch can ask for login. */
    interface Callback {
        fun checkLoginRequired()
    }

    @JvmField
    val instance: PromoSdk = this

    lateinit var requestQueue: RequestQueue
        private set

    lateinit var imageLoader: ImageLoader
        private set

    /** From the MOS config; false until it has been read. */
    var isNonLoginBarcodeEnabled = false
        private set

    var callback: Callback? = null

    fun initialize(context: Context) {
        // As Volley.newRequestQueue builds it, on a queue that fetches the member's token first.
        requestQueue = TokenRequestQueue(DiskBasedCache(File(context.applicationContext.cacheDir, "volley")), BasicNetwork(HurlStack()))
        requestQueue.start()
        imageLoader = ImageLoader(requestQueue, ImageCacheHolder())
    }

    fun <T> addRequest(request: Request<T>): Request<T> = requestQueue.add(request)

    /** Stores whether feedback is enabled, and today as the feedback date. */
    fun fetchAppConfig(context: Context) {
        addRequest(AppConfigRequest.Builder().build({ response ->
            RatingPrefs.setFeedbackEnabled(context, response.feedbackEnabled)
            RatingPrefs.setFeedbackDate(context, NetworkUtils.formatDate(Date()))
        }, { }))
    }

    /** Saves the rating config when the file holds one; otherwise the saved one stays. */
    fun fetchRatingConfig(context: Context) {
        addRequest(RatingConfigRequest.Builder().build({ response ->
            response.ratingConfig?.let { RatingManager.INSTANCE.saveRatingConfig(context, it) }
        }, { }))
    }

    /** Reads the non-login barcode support, then tells the callback either way. */
    fun fetchMosConfig() {
        addRequest(MOSConfigRequest.Builder().build({ response ->
            isNonLoginBarcodeEnabled = response.isNonLoginBarcodeSupported
            callback?.checkLoginRequired()
        }, {
            callback?.checkLoginRequired()
        }))
    }

    fun fetchCrossPromo(listener: Response.Listener<Array<CPAppResponse>>,
                        errorListener: Response.ErrorListener): Request<Array<CPAppResponse>> =
        addRequest(CrossPromoRequest.Builder().build(listener, errorListener))

    /** The image at full size, for a caller that waits on the future off the main thread. */
    fun fetchImage(url: String): RequestFuture<Bitmap> {
        val future = RequestFuture.newFuture<Bitmap>()
        addRequest(ImageRequest(url, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE,
            Bitmap.Config.ARGB_8888, future))
        return future
    }
}

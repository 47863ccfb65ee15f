package app.promotion.data.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.co.valvilio.pointpartner.app.promotions.dao.IPromotionDao;

/**
 * Forwards the error of a promotion request to the callback
 */

public final class PromotionErrorListener implements Response.ErrorListener {
    //The delegate to which the callbacks should be forwarded to
    public final IPromotionDao.IPromotionCallback callback;

    /**
     * Constructs a {@link PromotionErrorListener}
     *
     * @param callback A delegate for handling processing the service response
     */
    public PromotionErrorListener(IPromotionDao.IPromotionCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the message of the request error is passed on, wrapped in a new Error; its type and
     * cause are dropped.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        callback.onError(new Error(error.getMessage()));
    }
}

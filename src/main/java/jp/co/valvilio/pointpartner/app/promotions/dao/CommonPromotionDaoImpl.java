/*
 * Loads the shared promotion list by adding a GET CommonPromotionRequest to the injected Volley
 * queue, with the JSON address chosen by AppEnvironment.isStaging; the parsed list or the Volley
 * error reaches the caller's callback.
 */
package jp.co.valvilio.pointpartner.app.promotions.dao;

import com.android.volley.RequestQueue;

import shared.core.base.app.data.env.AppEnvironment;

public class CommonPromotionDaoImpl implements ICommonPromotionDao {

    private final RequestQueue mQueue;

    public CommonPromotionDaoImpl(RequestQueue queue) {
        mQueue = queue;
    }

    @Override
    public void fetchCommonPromotions(final ICommonPromotionCallback listener) {
        // Both outcomes go straight to the caller's callback through method references.
        CommonPromotionRequest request = new CommonPromotionRequest.Builder()
                .build(AppEnvironment.isStaging ?
                                "https://promo-staging.example/pointpartner/pointpartner_appli_information_Android.json" :
                                "https://promo.example/sp/inc/output/app/pointpartner_appli_information_Android.json",
                        listener::onSuccess, listener::onError);

        mQueue.add(request);
    }
}

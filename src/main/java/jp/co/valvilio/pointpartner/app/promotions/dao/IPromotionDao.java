package jp.co.valvilio.pointpartner.app.promotions.dao;

import java.util.List;

import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;

/**
 * Data classes implementing this interface are required to fetch the current promotions
 */
public interface IPromotionDao {
    /**
     * Callback to pass back the promotions response
     */
    interface IPromotionCallback {

        /**
         * Called on a promotions response fetch success
         *
         * @param promotions list containing current promotions
         */
        void onSuccess(List<PromotionDto> promotions);

        /**
         * Called on a promotions response fetch fail
         *
         * @param error Throwable error object
         */
        void onError(Error error);
    }

    /**
     * Initiates a fetch request, which will call the appropriate callback upon completion
     *
     * @param callback to pass the fetched response to
     */
    void fetchPromotions(IPromotionCallback callback);
}

/*
 * Contract for loading the promotion list asynchronously: the caller supplies a callback that
 * receives either the parsed list or the Volley error.
 */
package jp.co.valvilio.pointpartner.app.promotions.dao;

import com.android.volley.VolleyError;

import java.util.List;

import jp.co.valvilio.pointpartner.app.promotions.model.CommonPromotionDto;

public interface ICommonPromotionDao {

    interface ICommonPromotionCallback {

        void onSuccess(List<CommonPromotionDto> response);

        void onError(VolleyError error);
    }

    void fetchCommonPromotions(ICommonPromotionCallback listener);
}

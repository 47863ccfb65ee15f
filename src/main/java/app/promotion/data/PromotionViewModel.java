package app.promotion.data;

import lifecycle.scope.e0;
import lifecycle.scope.v;

import jp.co.valvilio.pointpartner.app.promotions.dao.IPromotionDao;
import jp.co.valvilio.pointpartner.app.promotions.dao.NLBPromotionDaoImpl;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;

/**
 * View model holding the promotion loaded through {@link IPromotionDao}
 */

public class PromotionViewModel extends e0 {

    //The ID of the promotion
    public long promotionId;
    //The DAO used to look up promotions
    public IPromotionDao promotionDao = new NLBPromotionDaoImpl();

    /**
     * Set by PromotionLoadCallback with the first promotion of a successful lookup.
     */
    public final v<PromotionDto> myPramo = new v<>();
}

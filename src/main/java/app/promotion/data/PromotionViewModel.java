package app.promotion.data;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import jp.co.valvilio.pointpartner.app.promotions.dao.IPromotionDao;
import jp.co.valvilio.pointpartner.app.promotions.dao.NLBPromotionDaoImpl;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;

/**
 * View model holding the promotion loaded through {@link IPromotionDao}
 */

public class PromotionViewModel extends ViewModel {

    //The time of the last successful fetch, in milliseconds
    public long lastFetchTimeMillis;
    //The DAO used to look up promotions
    public IPromotionDao promotionDao = new NLBPromotionDaoImpl();

    /**
     * Set by PromotionLoadCallback with the first promotion of a successful lookup.
     */
    public final MutableLiveData<PromotionDto> promotion = new MutableLiveData<>();
}

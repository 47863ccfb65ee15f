package app.promotion.data;

import java.util.List;

import jp.co.valvilio.pointpartner.app.promotions.dao.IPromotionDao;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;

/**
 * 本ライブラリ経由で取得した結果を PromotionViewModel に返すためのクラス
 */
public class PromotionLoadCallback implements IPromotionDao.IPromotionCallback{

    //The view model which receives the loaded promotion
    public final PromotionViewModel viewModel;
    /**
     * Copied into the view model only when the lookup returns at least one promotion.
     */
    public final long fetchTimeMillis;

    /**
     * Constructs a {@link PromotionLoadCallback}
     *
     * @param viewModel     The view model which receives the loaded promotion
     * @param fetchTimeMillis The fetch time stored in the view model once a promotion was loaded
     */
    public PromotionLoadCallback(PromotionViewModel viewModel, long fetchTimeMillis){

        this.viewModel = viewModel;
        this.fetchTimeMillis = fetchTimeMillis;

    }

    /**
     * Only the first promotion of the list is used; an empty result leaves both the view model's
     * promotion and its last fetch time unchanged.
     */
    @Override
    public void onSuccess(List<PromotionDto> promotionWrapper) {

        // We looked up the promotion and has found some match
        if(!promotionWrapper.isEmpty()){

            // Forwards the first received promotion to the observing controller
            viewModel.promotion.setValue(promotionWrapper.get(0));

            // After loading the promotion, we need to set the last fetch time
            viewModel.lastFetchTimeMillis = fetchTimeMillis;
        }

    }

    /**
     * A failed lookup leaves the view model as it was.
     */
    @Override
    public void onError(Error error) {
        // Errors are ignored
    }
}

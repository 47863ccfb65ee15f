/*
 * Fetches promotions over HTTP and hands the caller only the ones whose display window includes
 * the current time. fetchPromotions builds a GET PromotionRequest for the production address and
 * queues it on the shared PromoSdk request queue. On success, validateAndSort filters the parsed
 * list before onSuccess is called. A Volley failure is wrapped in an Error and passed to onError.
 * Both callbacks run after fetchPromotions has returned.
 */
package jp.co.valvilio.pointpartner.app.promotions.dao;

import app.promo.PromoSdk;
import app.rating.DateUtils;
import app.rating.NetworkUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;

public class NLBPromotionDaoImpl implements IPromotionDao {
    private static final String PROD = "https://promotions.example/sp/inc/output/app/pointpartner_appli_nonlogin_information_Android.json";
    private static final String STG = "https://promotions-staging.example/pointpartner/pointpartner_appli_nonlogin_information_Android.json";


    /**
     * Only the Volley message is carried into the new Error, so the original error's type and
     * cause do not reach the callback.
     */
    private static void notifyError(IPromotionCallback callback, VolleyError requestError) {
        Error error = new Error(requestError.getMessage());
        callback.onError(error);
    }

    @Override
    public void fetchPromotions(final IPromotionCallback callback) {
        PromotionRequest request = new PromotionRequest(
                Request.Method.GET,
                getUrl(),
                callbackSuccess -> {
                    List<PromotionDto> promotionDtoList = validateAndSort(callbackSuccess);
                    callback.onSuccess(promotionDtoList);
                },
                requestError -> notifyError(callback, requestError));
        PromoSdk.instance.addRequest(request);
    }

    private String getUrl() {
        return PROD;
    }

    /**
     * Keeps entries in the order they were parsed, dropping any that fail isPromotionValid or
     * whose window does not contain the current time.
     */
    private List<PromotionDto> validateAndSort(List<PromotionDto> promotionDtoListToValidate) {
        List<PromotionDto> promotionDtoList = new ArrayList<>();
        for (PromotionDto promotionDto : promotionDtoListToValidate) {
            if (isPromotionValid(promotionDto)) {
                // A missing start date is read as the epoch and a missing end date as the largest
                // representable date, so an entry with only one bound stays open on the other
                // side.
                Date startDate = DateUtils.isNullOrEmpty(promotionDto.getStartDate()) ?
                        new Date(0L) :
                        NetworkUtils.parseDate(promotionDto.getStartDate(), PromotionDto.COMMON_DATE_FORMAT);
                Date endDate = DateUtils.isNullOrEmpty(promotionDto.getEndDate()) ?
                        new Date(Long.MAX_VALUE) :
                        NetworkUtils.parseDate(promotionDto.getEndDate(), PromotionDto.COMMON_DATE_FORMAT);
                if (DateUtils.isCurrentBetween(startDate, endDate)) {
                    promotionDtoList.add(promotionDto);
                }
            }
        }
        return promotionDtoList;
    }

    /**
     * Rejects an entry that has neither date or has empty text, then requires both date strings to
     * pass isValidDate under COMMON_DATE_FORMAT.
     */
    private boolean isPromotionValid(PromotionDto promotionDto) {
        boolean isDateEmpty = DateUtils.isNullOrEmpty(promotionDto.getStartDate()) &&
                DateUtils.isNullOrEmpty(promotionDto.getEndDate());
        if (isDateEmpty) {
            return false;
        }
        if (DateUtils.isNullOrEmpty(promotionDto.getText())) {
            return false;
        }
        SimpleDateFormat dateFormat = PromotionDto.COMMON_DATE_FORMAT;
        return (DateUtils.isValidDate(promotionDto.getStartDate(), dateFormat) &&
                DateUtils.isValidDate(promotionDto.getEndDate(), dateFormat));
    }
}

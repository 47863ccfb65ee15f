/*
 * Chooses one promotion to publish through promotionLiveData, first from entries delivered by the
 * DataLoader and, if that yields nothing usable, from items loaded by the repository. Entries need
 * a title, positive id and order, and parseable dates; they are kept when inside their date range
 * and sorted so the lowest order is shown. A DataLoader failure, an empty result, or a stop on an
 * invalid or duplicate entry passes control to the repository. The repository callback publishes
 * its first valid item in list order.
 */
package jp.co.valvilio.pointpartner.app.promotions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.valvilio.pointpartner.app.data.DataLoader;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDetail;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionEntry;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionItem;
import jp.co.valvilio.pointpartner.app.promotions.repository.PromotionRepository;
import jp.co.valvilio.pointpartner.lib.util.Checks;
import jp.co.valvilio.pointpartner.lib.util.DateParser;

public class PromotionViewModel extends ViewModel {

    public final MutableLiveData<PromotionDetail> promotionLiveData;
    public final List<PromotionItem> promotions;
    public List<PromotionEntry> promotionList;
    public final DataLoader dataLoader;

    private final PromotionRepository repository;

    public long lastUpdated;
    /**
     * Starts true for each DataLoader result and ends false when the loop stops on an entry that
     * failed a field check or was already in promotionList.
     */
    private boolean hasValidPromotion;

    PromotionViewModel(DataLoader dataLoader, PromotionRepository repository) {

        this.promotionLiveData = new MutableLiveData<>();
        this.promotions = new ArrayList<>();
        this.promotionList = new ArrayList<>();
        this.dataLoader = dataLoader;
        this.repository = repository;
    }

    public DataLoader.Callback loaderCallback = new DataLoader.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(List<?> promotions) {

            /*
                Search for valid promotion entries, sorted by their order.
            */
            hasValidPromotion = true;
            for (PromotionEntry promotion : (List<PromotionEntry>) promotions) {
                //check valid promotion
                boolean valid = true;
                //check all field exist
                valid = valid && !Checks.isEmpty(promotion.title);
                valid = valid && promotion.getId() > 0;
                valid = valid && promotion.getOrder() > 0;
                valid = valid && Checks.isValidDate(promotion.startDate, PromotionEntry.ENTRY_DATE_FORMAT);
                valid = valid && Checks.isValidDate(promotion.endDate, PromotionEntry.ENTRY_DATE_FORMAT);
                // Recorded before the range check, so a well-formed entry that is out of range
                // leaves this true and the loop goes on to the next entry.
                hasValidPromotion = valid;
                // continue if valid flag is true
                if (valid) {
                    //set date range
                    if (Checks.isEmpty(promotion.startDate) && Checks.isEmpty(promotion.endDate)) {
                        // An entry with neither date is skipped without being added, and
                        // hasValidPromotion stays true.
                        continue;
                    }
                    // A missing start becomes the epoch and a missing end the latest representable
                    // Date, so only the given bound limits the range.
                    Date startDate = (Checks.isEmpty(promotion.startDate)) ? new Date(0) : DateParser.parse(promotion.startDate, PromotionEntry.ENTRY_DATE_FORMAT);
                    Date endDate = (Checks.isEmpty(promotion.endDate)) ? new Date(Long.MAX_VALUE) : DateParser.parse(promotion.endDate, PromotionEntry.ENTRY_DATE_FORMAT);
                    //check date range
                    valid = valid && Checks.isInRange(startDate, endDate);
                    if (valid) {
                        // A duplicate sets the flag false, which ends the loop at the check below.
                        hasValidPromotion = !promotionList.contains(promotion);
                        if (hasValidPromotion) {
                            promotionList.add(promotion);
                        }
                    }
                }
                // stop at the first invalid entry
                if (!hasValidPromotion) {
                    // Entries added before this point stay in promotionList, but the false flag
                    // sends the result to the repository instead.
                    break;
                }
            }

            // Ascending by order, e.g. entries with orders 3 and 1 put order 1 first; that entry
            // is the one published below.
            Collections.sort(promotionList, (first, second)
                    -> Integer.compare(first.getOrder(), second.getOrder()));

            // display first valid promotion
            if (!promotionList.isEmpty() && hasValidPromotion) {
                promotionLiveData.setValue(promotionList.get(0));
            } else {
                // Also reached for an empty input: the flag stays true but the list is empty.
                repository.load(repositoryCallback);
            }
        }

        @Override
        public void onFailure() {
            repository.load(repositoryCallback);
        }

    };

    private PromotionRepository.Callback repositoryCallback = new PromotionRepository.Callback() {

        @Override
        public void onSuccess(List<PromotionItem> items) {

            // Unlike entries, an item needs at least one date; an item with neither is skipped.
            for (PromotionItem item : items) {
                //check date exists
                boolean valid = !(Checks.isEmpty(item.startDate) && Checks.isEmpty(item.endDate));
                //check value exist
                valid = valid && (!Checks.isEmpty(item.title));
                //check date format
                valid = valid && Checks.isValidDate(item.startDate, PromotionDetail.DATE_FORMAT);
                valid = valid && Checks.isValidDate(item.endDate, PromotionDetail.DATE_FORMAT);

                if (!valid) {
                    continue;
                }

                Date startDate = (Checks.isEmpty(item.startDate)) ? new Date(0) : DateParser.parse(item.startDate, PromotionDetail.DATE_FORMAT);
                Date endDate = (Checks.isEmpty(item.endDate)) ? new Date(Long.MAX_VALUE) : DateParser.parse(item.endDate, PromotionDetail.DATE_FORMAT);
                //check date range
                valid = valid && Checks.isInRange(startDate, endDate);

                if (valid) {
                    promotions.add(item);
                }
            }

            // Items are not sorted, so the first valid one in repository order is published; with
            // none, promotionLiveData keeps its previous value.
            if (!promotions.isEmpty()) {
                promotionLiveData.setValue(promotions.get(0));
            }
        }

    };

}

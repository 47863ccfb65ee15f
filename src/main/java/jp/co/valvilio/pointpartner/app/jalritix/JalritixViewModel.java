/*
 * Builds one display list from two sources, loaded in sequence. Announcements from the DataLoader
 * are validated, kept only inside their date range and sorted by order. Notices from the
 * repository are then filtered and split by type into common and default groups. loadJalritix
 * clears the shared lists and starts the DataLoader, and either outcome of that load chains to the
 * repository load. The repository callback publishes the merged list through resultLiveData, with
 * common notices first, followed by the announcements when the DataLoader returned any item, or by
 * the default notices otherwise.
 */
package jp.co.valvilio.pointpartner.app.jalritix;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.valvilio.pointpartner.app.data.DataLoader;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixAnnouncement;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixListItem;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixNotice;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixResult;
import jp.co.valvilio.pointpartner.app.jalritix.repository.JalritixRepository;
import jp.co.valvilio.pointpartner.lib.util.Checks;
import jp.co.valvilio.pointpartner.lib.util.DateParser;

public class JalritixViewModel extends ViewModel {

    private final DataLoader dataLoader;
    private final JalritixRepository repository;

    /**
     * Set from whether the DataLoader returned any item at all, valid or not; the repository
     * callback uses it to choose between announcements and default notices.
     */
    private boolean hasItems;

    /**
     * Filled by the DataLoader callback and read by the repository callback, so the two loads must
     * complete in this order.
     */
    private final List<JalritixAnnouncement> validItems = new ArrayList<>();
    private final List<JalritixNotice> commonItems = new ArrayList<>();
    private final List<JalritixNotice> defaultItems = new ArrayList<>();
    /**
     * The list handed to each JalritixResult; it is cleared on every load and then appended to, so
     * the same instance is reused across results.
     */
    private final List<JalritixListItem> mergedItems = new ArrayList<>();

    public final MutableLiveData<JalritixResult> resultLiveData = new MutableLiveData<>();

    JalritixViewModel(DataLoader dataLoader, JalritixRepository repository) {
        this.dataLoader = dataLoader;
        this.repository = repository;
    }

    private DataLoader.Callback repositoryCallback = new DataLoader.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(List<?> items) {
            hasItems = !items.isEmpty();

            for (JalritixAnnouncement item : (List<JalritixAnnouncement>) items) {
                boolean valid = true;
                valid = valid && item.getId() > 0;
                valid = valid && item.getOrder() > 0;
                valid = valid && !Checks.isEmpty(item.title);
                valid = valid && Checks.isValidDate(item.startDate, JalritixListItem.DATE_FORMAT);
                valid = valid && Checks.isValidDate(item.endDate, JalritixListItem.DATE_FORMAT);
                if (valid) {

                    // An empty start becomes the epoch and an empty end the latest representable
                    // Date, so a missing bound places no limit on that side of the range check.
                    Date startDate = (Checks.isEmpty(item.startDate)) ? new Date(0) : DateParser.parse(item.startDate, JalritixListItem.DATE_FORMAT);
                    Date endDate = (Checks.isEmpty(item.endDate)) ? new Date(Long.MAX_VALUE) : DateParser.parse(item.endDate, JalritixListItem.DATE_FORMAT);
                    // An announcement outside its range leaves valid true and is just skipped;
                    // only one already in validItems turns valid false here, which empties the
                    // whole list below.
                    if (Checks.isInRange(startDate, endDate)) {
                        valid = !validItems.contains(item);
                        if (valid) {
                            validItems.add(item);
                        }
                    }
                }

                // fails when any invalid announcement exists, no items are added
                if (!valid) {
                    validItems.clear();
                    break;
                }
            }

            // Ascending by order; Collections.sort is stable, so equal orders keep arrival order,
            // e.g. orders 2, 1, 2 become 1, 2, 2.
            Collections.sort(validItems, (announcement1, announcement2)
                    -> Integer.compare(announcement1.getOrder(), announcement2.getOrder()));

            // Started only once validItems is final, because the repository callback reads it.
            repository.load(loaderCallback);
        }

        @Override
        public void onFailure() {
            // A failed announcement load still moves on to the notices.
            repository.load(loaderCallback);
        }

    };

    private JalritixRepository.Callback loaderCallback = new JalritixRepository.Callback() {

        @Override
        public void onSuccess(List<JalritixNotice> items) {

            for (JalritixNotice item : items) {
                String typeValue = item.type;
                boolean valid = !Checks.isEmpty(item.type);
                valid = valid && !Checks.isEmpty(item.title);

                if (valid) {
                    Date startDate = (Checks.isEmpty(item.startDate)) ? new Date(0) : DateParser.parse(item.startDate, JalritixListItem.DATE_FORMAT);
                    Date endDate = (Checks.isEmpty(item.endDate)) ? new Date(Long.MAX_VALUE) : DateParser.parse(item.endDate, JalritixListItem.DATE_FORMAT);
                    valid = valid && Checks.isInRange(startDate, endDate);
                }

                // Unlike announcements, a notice with empty type or title, or outside its range,
                // is skipped without ending the loop.
                if (!valid) {
                    continue;
                }

                // Notices whose type is neither value pass validation but are dropped here.
                switch (typeValue) {
                    case "common":
                        commonItems.add(item);
                        break;
                    case "default":
                        defaultItems.add(item);
                        break;
                    default:
                        break;
                }
            }
            mergedItems.addAll(commonItems);
            // If announcements were returned but one was rejected, validItems is empty and the
            // default notices are still not used, so only common notices remain.
            if (hasItems) {
                mergedItems.addAll(validItems);
            } else {
                mergedItems.addAll(defaultItems);
            }
            // LiveData.setValue must run on the main thread, so this callback has to be delivered
            // there.
            resultLiveData.setValue(new JalritixResult(mergedItems, JalritixResult.Status.SUCCESS));
        }

        @Override
        public void onFailure() {
            // Without notices, valid announcements alone still count as success; with none, an
            // ERROR result carries the empty merged list.
            if (!validItems.isEmpty()) {
                mergedItems.addAll(validItems);
                resultLiveData.setValue(new JalritixResult(mergedItems, JalritixResult.Status.SUCCESS));
            } else {
                resultLiveData.setValue(new JalritixResult(mergedItems, JalritixResult.Status.ERROR));
            }
        }

    };

    /**
     * Both callbacks only append to these lists, so clearing them first keeps a repeated call from
     * mixing in the previous results.
     */
    public final void loadJalritix() {
        validItems.clear();
        commonItems.clear();
        defaultItems.clear();
        mergedItems.clear();
        dataLoader.load(repositoryCallback);
    }

}

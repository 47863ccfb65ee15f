/*
 * Loads messages in two chained requests: targetingCallback triggers the regular fetch with
 * regularCallback, whether it succeeds or fails, and regularCallback merges the results and
 * publishes them. The two callbacks share the message lists and hasTargetingMessages, so the
 * targeting answer must arrive before the regular one. All lists are reused and cleared on each
 * round, and every published JalritixData receives the same combinedMessages instance.
 */
package app.jalritix.viewmodel;

import app.rating.DateUtils;
import app.rating.NetworkUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IRegularJalritixDao;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixData;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;
import jp.co.valvilio.pointpartner.app.jalritix.model.RegularJalritixDto;
import jp.co.valvilio.pointpartner.app.jalritix.model.TargetingToolJalritixDto;
import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolDao;
import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolProperties;

/**
 * Fills the property jalritixData with a combined list of messages.
 * Targeting messages are handled first, then regular and default messages.
 * All messages are filtered by completeness and date. When targeting
 * messages were received they take the place of the default messages.
 */
public class JalritixListViewModel extends ViewModel {

    public final ITargetingToolDao targetingDao;
    public final IRegularJalritixDao regularDao;
    /**
     * Holds targeting messages that passed validation. It stays empty if any message in the batch
     * was invalid.
     */
    public final List<TargetingToolJalritixDto> targetingMessages = new ArrayList<>();
    public final List<RegularJalritixDto> regularMessages = new ArrayList<>();
    public final List<RegularJalritixDto> defaultMessages = new ArrayList<>();
    public final List<JalritixDto> combinedMessages = new ArrayList<>();
    /**
     * Set to true when the targeting response is non-empty, even if every message in it was then
     * dropped. For example, a single incomplete targeting message leaves this true and the list
     * empty, so the combined list holds only regular messages, with neither defaults nor targeting
     * messages.
     */
    public boolean hasTargetingMessages;

    public final MutableLiveData<JalritixData> jalritixData = new MutableLiveData<>();

    public JalritixListViewModel(ITargetingToolDao targetingDao , IRegularJalritixDao regularDao) {
        this.targetingDao = targetingDao;
        this.regularDao = regularDao;
    }
/**
 * Stores the valid targeting messages sorted by priority and then fetches the regular messages.
 * If any targeting message is incomplete or duplicated, no targeting message is kept.
 */
    public ITargetingToolDao.ITargetingToolCallback targetingCallback = new ITargetingToolDao.ITargetingToolCallback() {
        @Override
        public void onError(VolleyError error) {
            // The targeting state is left as it was, so values from an earlier round still count
            // (initially an empty list and false).
            regularDao.fetchRegularJalritixMessages(regularCallback);
        }

        @Override
        public void onSuccess(List<? extends ITargetingToolProperties> data) {
            hasTargetingMessages = !data.isEmpty();
            targetingMessages.clear();
            // Unchecked cast; every element must be a TargetingToolJalritixDto.
            for(TargetingToolJalritixDto message : (List<TargetingToolJalritixDto>) (List) data) {
                // Id and priority must be positive, the title non-empty and both dates parsable in
                // JalritixDto.DATE_FORMAT.
                boolean incomplete = message.getId() <= 0
                        || message.getPriority() <= 0
                        || DateUtils.isNullOrEmpty(message.getTitle())
                        || !DateUtils.isValidDate(message.getStartDate(), JalritixDto.DATE_FORMAT)
                        || !DateUtils.isValidDate(message.getEndDate(), JalritixDto.DATE_FORMAT);

                boolean expired = false;
                if(!incomplete) {
                    // Only messages whose start and end dates enclose the current time survive; an
                    // expired message is skipped on its own and does not clear the batch.
                    expired = !DateUtils.isCurrentBetween(!DateUtils.isNullOrEmpty(message.getStartDate()) ? NetworkUtils.parseDate(message.getStartDate(), JalritixDto.DATE_FORMAT) : new Date(0L),
                                !DateUtils.isNullOrEmpty(message.getEndDate()) ? NetworkUtils.parseDate(message.getEndDate(), JalritixDto.DATE_FORMAT) : new Date(Long.MAX_VALUE));
                }
                if(!incomplete && !expired) {
                    // Duplicates are detected through TargetingToolJalritixDto.equals.
                    if(!targetingMessages.contains(message)) {
                        targetingMessages.add(message);
                    } else {
                        incomplete = true; // a duplicate is treated like an incomplete message
                    }
                }
                // A single bad message discards the whole batch, including messages added before
                // it. With messages A valid, B expired and C valid, A and C are kept; with A valid
                // and B missing a title, nothing is kept.
                if(incomplete) {
                    targetingMessages.clear();
                    break;
                }
            }
            // Ascending priority, so priority 1 comes before priority 3.
            Collections.sort(targetingMessages, PriorityComparator.INSTANCE);
            regularDao.fetchRegularJalritixMessages(regularCallback); // fire next request in pipeline.
        }
    };


    public IRegularJalritixDao.IRegularJalritixCallback regularCallback = new IRegularJalritixDao.IRegularJalritixCallback() {
        /**
         * Publishes the targeting messages as success if there are any,
         * otherwise an error.
         */
        @Override
        public void onError(VolleyError error) {
            // On ERROR the published list is the cleared, empty combinedMessages.
            combinedMessages.clear();
            if(!targetingMessages.isEmpty()) {
                combinedMessages.addAll(targetingMessages);
                jalritixData.setValue(new JalritixData(combinedMessages, JalritixData.Status.SUCCESS));
            } else {
                jalritixData.setValue(new JalritixData(combinedMessages, JalritixData.Status.ERROR));
            }
        }
        @Override public void onSuccess(List<RegularJalritixDto> data) {
            regularMessages.clear();
            defaultMessages.clear();
            for(RegularJalritixDto message : data) {
                String messageType = message.getType();
                // Unlike targeting messages, regular ones are not checked for id or priority.
                // Requiring a non-empty type also keeps the switch below from receiving null.
                boolean filter = DateUtils.isNullOrEmpty(message.getType())
                        || DateUtils.isNullOrEmpty(message.getTitle())
                        || !DateUtils.isValidDate(message.getStartDate(), JalritixDto.DATE_FORMAT)
                        || !DateUtils.isValidDate(message.getEndDate(), JalritixDto.DATE_FORMAT);

                boolean expired = false;
                if(!filter) {
                    expired = !DateUtils.isCurrentBetween(!DateUtils.isNullOrEmpty(message.getStartDate()) ? NetworkUtils.parseDate(message.getStartDate(), JalritixDto.DATE_FORMAT) : new Date(0L),
                                !DateUtils.isNullOrEmpty(message.getEndDate()) ? NetworkUtils.parseDate(message.getEndDate(), JalritixDto.DATE_FORMAT) : new Date(Long.MAX_VALUE));

                }
                // An invalid or expired regular message is dropped alone; the rest of the batch is
                // kept.
                if(expired || filter) {
                    continue;
                }
                // Only the types "common" and "default" are used; any other type is silently
                // dropped.
                switch(messageType) {
                    case "common": regularMessages.add(message); break;
                    case "default": defaultMessages.add(message); break;
                    default:
                        continue;
                }
            }
            // Regular messages always come first. They are followed by the default messages when
            // the targeting response was empty, otherwise by the sorted targeting messages. For
            // example, regular [R1], default [D1] and targeting [T2, T1] give [R1, T1, T2] after
            // targeting data arrives, and [R1, D1] without it.
            combinedMessages.clear();
            combinedMessages.addAll(regularMessages);
            if(!hasTargetingMessages) {
                combinedMessages.addAll(defaultMessages);
            } else {
                combinedMessages.addAll(targetingMessages);
            }
            // Published as SUCCESS even when every message was filtered out and the list is empty.
            jalritixData.setValue(new JalritixData(combinedMessages, JalritixData.Status.SUCCESS));
        }
    };

}

/*
 * Turns push history records into PushHistoryDto items once, at construction, and keeps them with
 * a SUCCESS or ERROR status; the unread count is recomputed from that list on each call.
 */
package jp.co.valvilio.pointpartner.app.jalritix.model;

import com.google.gson.Gson;
import app.push.sdk.android.core.history.PushRecord;
import app.push.sdk.android.core.history.PushStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PushHistoryData {

    public enum Status {
        SUCCESS,
        ERROR
    }

    private List<PushHistoryDto> mPushHistoryList;
    private Status mStatus;

    public PushHistoryData(List<PushRecord> pushHistoryList, Status status) {
        mPushHistoryList = setPushHistoryList(pushHistoryList);
        mStatus = status;
    }

    /**
     * Parses each record's raw data string as JSON into a DTO and skips records that yield null,
     * then copies the record's metadata and landing target in through setOtherData; output order
     * matches the input.
     */
    private List<PushHistoryDto> setPushHistoryList(List<PushRecord> allPushHistory) {
        List<PushHistoryDto> list = new ArrayList<>();
        for (PushRecord record : allPushHistory) {
            Gson gson = new Gson();
            PushHistoryDto dto = gson.fromJson(record.data, PushHistoryDto.class);
            if (dto == null) {
                continue;
            }

            dto.setOtherData(record);
            list.add(dto);
        }

        return list;
    }

    public List<PushHistoryDto> getPushHistoryList() {
        return mPushHistoryList;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getUnReadCount() {
        int count = 0;
        for (PushHistoryDto pushHistoryDto : mPushHistoryList) {
            // Objects.equals tolerates a null status, which is counted as not unread.
            if (Objects.equals(pushHistoryDto.getStatus(), PushStatus.UNREAD)) {
                count++;
            }
        }
        return count;
    }
}

/*
 * Pairs a list of Jalritix entries with a SUCCESS or ERROR status, so a caller receives the loaded
 * items and the outcome together.
 */
package jp.co.valvilio.pointpartner.app.jalritix.model;

import java.util.List;

public class JalritixData {

    public enum Status {
        SUCCESS,
        ERROR
    }

    private List<JalritixDto> mJalritixList;
    private Status mStatus;

    public JalritixData(List<JalritixDto> jalritixList, Status status) {
        mJalritixList = jalritixList;
        mStatus = status;
    }

    public List<JalritixDto> getJalritixList() {
        return mJalritixList;
    }

    public Status getStatus() {
        return mStatus;
    }
}

/*
 * Adapts a Jalritix entry to the targeting-tool interface by exposing its string id and priority
 * from JSON as ints, with -1 when either is null or not an integer. Equality depends on the id
 * alone and ignores the title, dates and priority.
 */
package jp.co.valvilio.pointpartner.app.jalritix.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolProperties;

public class TargetingToolJalritixDto extends JalritixDto implements ITargetingToolProperties {

    private static final int INVALID = -1;

    @SerializedName("id")
    private String mId;
    @SerializedName("priority")
    private String mPriority;

    public TargetingToolJalritixDto(String id, String priority, String title, String startDate,
                                        String endDate) {
        super(title, startDate, endDate);
        mId = id;
        mPriority = priority;
    }

    /**
     * For example, an id of "42" returns 42, while an empty string or null returns -1.
     */
    @Override
    public int getId() {
        int id;
        try {
            id = Integer.parseInt(mId);
        } catch (NumberFormatException e) {
            id = INVALID;
        }
        return id;
    }

    @Override
    public int getPriority() {
        int priority;
        try {
            priority = Integer.parseInt(mPriority);
        } catch (NumberFormatException e) {
            priority = INVALID;
        }
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so comparing with null returns false without reaching the
        // cast.
        boolean result = o instanceof TargetingToolJalritixDto;
        if (result) {
            TargetingToolJalritixDto dto = (TargetingToolJalritixDto) o;
            // Two items are equal when the id matches. Two items whose ids
            // both fail to parse therefore compare equal, since each id is -1.
            result = getId() == dto.getId();
        }
        return result;
    }
}

/*
 * A promotion entry that also carries an id and a priority, stored as strings and exposed as ints
 * through ITargetingToolProperties. Equality and the hash both use the parsed id. Sets and maps
 * therefore treat two entries with the same id as one, whatever their text or dates.
 */
package jp.co.valvilio.pointpartner.app.promotions.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolProperties;

public class TargetingToolPromotionDto extends PromotionDto implements ITargetingToolProperties {

    /**
     * Value returned by getId and getPriority when the stored string is not an integer.
     */
    private static final int INVALID = -1;

    /**
     * Dash and colon date-time pattern with seconds, separate from the parent's
     * COMMON_DATE_FORMAT.
     */
    public static final SimpleDateFormat TT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @SerializedName("id")
    private String mId;
    @SerializedName("priority")
    private String mPriority;

    public TargetingToolPromotionDto(String id, String priority, String text, String startDate, String endDate) {
        super(text, startDate, endDate);
        mId = id;
        mPriority = priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TargetingToolPromotionDto)) {
            return false;
        }else{
            TargetingToolPromotionDto dto = (TargetingToolPromotionDto)obj;
            // Equal when the ids match. Two entries with unparsable ids
            // both read -1 and compare equal.
            return getId() == dto.getId();
        }
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public int getId() {
        // Integer.parseInt also throws NumberFormatException on null, so a missing id reads as -1
        // as well; for example "12" gives 12, while "abc" or an absent value gives -1.
        try {
            return Integer.parseInt(mId);
        } catch (NumberFormatException e) {
            return INVALID;
        }
    }

    @Override
    public int getPriority() {
        try {
            return Integer.parseInt(mPriority);
        } catch (NumberFormatException e) {
            return INVALID;
        }
    }
}

/*
 * Holds one promotion entry, which Gson fills from the JSON keys named in the annotations. The
 * dates stay raw strings until callers parse them with COMMON_DATE_FORMAT. After construction,
 * only the text can be changed.
 */
package jp.co.valvilio.pointpartner.app.promotions.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PromotionDto {
    /**
     * Year, month, day, hour and minute with no separators, read in the device's default locale;
     * this one static instance is shared by every caller.
     */
    public static final SimpleDateFormat COMMON_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

    @SerializedName("text")
    private String mText;
    @SerializedName("start_datetime")
    private String mStartDate;
    @SerializedName("end_datetime")
    private String mEndDate;
    @SerializedName("sc_code")
    private String mScCode;
    @SerializedName("link")
    private String mLink;
    @SerializedName("icon")
    private String mIcon;


    /**
     * The constructor leaves sc_code, link and icon null; only JSON parsing fills them.
     */
    public PromotionDto(String text, String StartDate, String EndDate) {
        mText = text;
        mStartDate = StartDate;
        mEndDate = EndDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getLink() {
        return mLink;
    }

    public String getScCode() {
        return mScCode;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}

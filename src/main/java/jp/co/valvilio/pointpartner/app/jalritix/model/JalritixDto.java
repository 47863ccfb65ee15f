/*
 * Holds one Jalritix entry that Gson fills from the JSON keys named in the annotations, keeping
 * the start and end dates as raw strings.
 */
package jp.co.valvilio.pointpartner.app.jalritix.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class JalritixDto {

    /**
     * Shared pattern for a timestamp with a numeric zone offset, in the device locale; the date
     * strings held here are not parsed by this class.
     */
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    @SerializedName("title")
    private String mTitle;
    @SerializedName("start_datetime")
    private String mStartDate;
    @SerializedName("end_datetime")
    private String mEndDate;
    @SerializedName("link")
    private String mLink;
    @SerializedName("sc_code")
    private String mScCode;

    /**
     * Link and sc code are filled only by deserialization, so they stay null on an instance built
     * here.
     */
    public JalritixDto(String title, String startDate, String endDate) {
        mTitle = title;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getLink() {
        return mLink;
    }

    public String getScCode() {
        return mScCode;
    }
}

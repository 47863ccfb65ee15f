/*
 * Holds one snack-bar entry that Gson fills from the JSON keys id, priority, text, url,
 * start_datetime and end_datetime, keeping every value as a string. It exposes them through
 * ITargetingToolProperties: priority is parsed to an int on each call, and getId returns 0 while
 * the string id is read through getSnackId.
 */
package jp.co.valvilio.pointpartner.app.promotions.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolProperties;

public class TargetingToolSnackBarDto implements ITargetingToolProperties {
    /**
     * A single static formatter with seconds precision, built with the device's default locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final int INVALID = -1;

    @SerializedName(value = "id")
    private String mId;
    @SerializedName(value = "priority")
    private String mPriority;
    @SerializedName(value = "text")
    private String mText;
    @SerializedName(value = "url")
    private String mUrl;
    @SerializedName(value = "start_datetime")
    private String mStartDate;
    @SerializedName(value = "end_datetime")
    private String mEndDate;

    public TargetingToolSnackBarDto(String id, String priority, String text, String url, String startDate, String endDate) {
        mId = id;
        mPriority = priority;
        mText = text;
        mUrl = url;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getStartDate() {
        return mStartDate;
    }

    @Override
    public int getPriority() {
        // Falls back to -1 when mPriority is not a decimal integer: "5" gives 5, while "abc" or
        // null makes Integer.parseInt throw NumberFormatException, which leaves -1.
        int priority = INVALID;
        try {
            priority = Integer.parseInt(mPriority);
        } catch (NumberFormatException e) {
        }
        return priority;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getId() {
        // Always 0 for this type; the id received from JSON is read through getSnackId instead.
        return 0;
    }

    public String getSnackId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

}

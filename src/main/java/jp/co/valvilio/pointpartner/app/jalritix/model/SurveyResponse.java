/*
 * Holds one survey as Gson reads it, keeping every JSON value as a string and converting the
 * numeric ones to int only in the getters. It can travel through an Android Parcel as a Bundle of
 * strings: writeToParcel stores the converted values and the private parcel constructor reads them
 * back. The status and survey ID are set separately by callers and are not written to the parcel.
 */
package jp.co.valvilio.pointpartner.app.jalritix.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SurveyResponse implements Parcelable {

    /**
     * Two fixed Japanese-locale patterns: one for timestamps with a zone offset, one for a dotted
     * date with hours and minutes.
     */
    public static final SimpleDateFormat OLD_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN);
    public static final SimpleDateFormat NEW_DATE_FORMAT =
            new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.JAPAN);
    /**
     * Returned by the numeric getters when a value is null or not an integer; getInvestPoints
     * falls back to 0 instead.
     */
    private static final int INVALID = -1;
    public static final Creator<SurveyResponse> CREATOR = new Creator<SurveyResponse>() {
        @Override
        public SurveyResponse createFromParcel(Parcel source) {
            return new SurveyResponse(source);
        }

        @Override
        public SurveyResponse[] newArray(int size) {
            return new SurveyResponse[size];
        }
    };
    private Status mStatus;

    private String surveyID;

    @SerializedName("name")
    private String name;
    @SerializedName("is_answered")
    private String isAnswered;
    @SerializedName("url")
    private String url;
    @SerializedName("invest_points")
    private String investPoints;
    @SerializedName("termination_type")
    private String terminationType;
    @SerializedName("new")
    private String isNew;
    @SerializedName("priority")
    private String priority;
    @SerializedName("delivery_start_date_time")
    private String startDateTime;
    @SerializedName("delivery_end_date_time")
    private String endDateTime;

    public String getName() {
        return name;
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so a missing key yields INVALID
     * as well; for example "1" gives 1 and "yes" gives -1.
     */
    public int getIsAnswered() {
        int num;
        try {
            num = Integer.parseInt(isAnswered);
        } catch (NumberFormatException e) {
            num = INVALID;
        }
        return num;
    }

    public String getUrl() {
        return url;
    }

    public int getInvestPoints() {
        int num;
        try {
            num = Integer.parseInt(investPoints);
        } catch (NumberFormatException e) {
            // Points fall back to 0 rather than INVALID.
            num = 0;
        }
        return num;
    }

    public int getTerminationType() {
        int num;
        try {
            num = Integer.parseInt(terminationType);
        } catch (NumberFormatException e) {
            num = INVALID;
        }
        return num;
    }

    public int getIsNew() {
        int num;
        try {
            num = Integer.parseInt(isNew);
        } catch (NumberFormatException e) {
            num = INVALID;
        }
        return num;
    }

    public int getPriority() {
        int num;
        try {
            num = Integer.parseInt(priority);
        } catch (NumberFormatException e) {
            num = INVALID;
        }
        return num;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    /**
     * Builds an instance that carries only a status; all survey fields stay null and the numeric
     * getters return their fallbacks.
     */
    public SurveyResponse(Status status) {
        mStatus = status;
    }

    /**
     * Reads the Bundle written by writeToParcel using the same keys; surveyID and mStatus are not
     * in it, so both are null on the rebuilt copy.
     */
    private SurveyResponse(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        name = data.getString("name");
        isAnswered = data.getString("is_answered");
        url = data.getString("url");
        investPoints = data.getString("invest_points");
        terminationType = data.getString("termination_type");
        isNew = data.getString("new");
        priority = data.getString("priority");
        startDateTime = data.getString("delivery_start_date_time");
        endDateTime = data.getString("delivery_end_date_time");
    }

    public String getSurveyID() {
        return surveyID;
    }

    public Status getmStatus() {
        return mStatus;
    }

    public void setSurveyID(String surveyID) {
        this.surveyID = surveyID;
    }

    public void setmStatus(Status mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are stored as strings because the parcel constructor reads them back with getString
        Bundle data = new Bundle();
        data.putString("name", getName());
        // Numbers are written after conversion, so a value that failed to parse comes back as "-1"
        // (or "0" for points) rather than as its original text.
        data.putString("is_answered", String.valueOf(getIsAnswered()));
        data.putString("url", getUrl());
        data.putString("invest_points", String.valueOf(getInvestPoints()));
        data.putString("termination_type", String.valueOf(getTerminationType()));
        data.putString("new", String.valueOf(getIsNew()));
        data.putString("priority", String.valueOf(getPriority()));
        data.putString("delivery_start_date_time", getStartDateTime());
        data.putString("delivery_end_date_time", getEndDateTime());
        dest.writeBundle(data);
    }

    public enum Status {
        SUCCESS,
        ERROR
    }
}

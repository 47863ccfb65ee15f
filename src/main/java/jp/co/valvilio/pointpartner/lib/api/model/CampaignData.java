/*
 * Holds one campaign as read by Gson from the campaign JSON and passes it between components as a
 * Parcelable that packs the JSON fields into one Bundle keyed by the same JSON names. The
 * constants name values of the status, device, browser, badge and view fields, along with date
 * formats and a refresh interval. mEntryStatus is not part of the Bundle; CampaignService sets it
 * from the entry check.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import lib.shared.core.point.data.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CampaignData implements Parcelable {
    // Device status
    public static final int NOT_SUPPORTED_DEVICE = 0;
    /**
     * A bit mask tested by isAndroidTargeted, not a value compared for equality.
     */
    public static final byte DEVICE_ANDROID = 2;
    // Entry status
    public static final String STATUS_ENTRY_NOT_REQUIRED = "noentry";
    public static final String STATUS_ENTRY_REQUIRED = "entry";
    public static final String STATUS_ENTRY_EXTERNAL = "externalentry";
    // Last viewed status
    public static final Long NOT_VIEWED_AND_NOT_CLICKED = -1L;
    public static final Long VIEWED_BUT_NOT_CLICKED = 0L;
    public static final Long NO_LAST_READ_TIMESTAMP = VIEWED_BUT_NOT_CLICKED;
    // Date Display formats
    public static final String SOURCE_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String DISPLAY_DATETIME_FORMAT = "yyyy/MM/dd";
    // Campaign timer
    public static final Long TIME_MILLIS_TO_REFRESH = 5 * 60 * 1000L;
    // Badge indicates that campaign has not been viewed.
    public static final int BADGE_HIDDEN = 0;
    public static final int BADGE_DISPLAYED = 1;
    // Browser in which the campaign is opened.
    public static final int BROWSER_EXTERNAL = 0;
    public static final int BROWSER_WEBVIEW = 1;
    // Constants
    public static final int NO_PRIORITY = -1;
    // Fields
    @SerializedName("id")
    private String mId;
    @SerializedName("link")
    private String mLink;
    @SerializedName("priority")
    private int mPriority;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("image")
    private String mImage;
    @SerializedName("sc_code")
    private String mScCode;
    @SerializedName("start_datetime_v2")
    private String mStartDatetime;
    @SerializedName("end_datetime_v2")
    private String mEndDatetime;
    @SerializedName("tags")
    private String mTag;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("device_v2")
    private int mDevice;
    @SerializedName("browser")
    private int mBrowser;

    /**
     * Not written to the Parcel, so an unparcelled copy reports NOT_FOUND from getEntryStatus
     * until it is set again.
     */
    private String mEntryStatus;

    public CampaignData(Parcel in) {
        // Reads the Bundle that writeToParcel writes; the keys on both sides must stay the same.
        Bundle b = in.readBundle(getClass().getClassLoader());
        mStatus = StringUtils.orEmpty(b.getString("status"));
        mImage = StringUtils.orEmpty(b.getString("image"));
        mTitle = StringUtils.orEmpty(b.getString("title"));
        mTag = StringUtils.orEmpty(b.getString("tags"));
        mLink = StringUtils.orEmpty(b.getString("link"));
        mStartDatetime = StringUtils.orEmpty(b.getString("start_datetime_v2"));
        mEndDatetime = StringUtils.orEmpty(b.getString("end_datetime_v2"));
        mId = StringUtils.orEmpty(b.getString("id"));
        // Absent ints fall back to NO_PRIORITY, NOT_SUPPORTED_DEVICE and BROWSER_WEBVIEW.
        mPriority = b.getInt("priority", NO_PRIORITY);
        mDevice = b.getInt("device_v2", NOT_SUPPORTED_DEVICE);
        mBrowser = b.getInt("browser", BROWSER_WEBVIEW);
        mScCode = StringUtils.orEmpty(b.getString("sc_code"));
    }

    /**
     * Identify whether the campaign opens in an external browser or WebView.
     *
     * @return {@link #BROWSER_WEBVIEW} or {@link #BROWSER_EXTERNAL}.
     */
    public int getBrowser() {
        return mBrowser;
    }

    public String getEndDatetime() {
        return mEndDatetime;
    }

    public String getEntryStatus() {
        // A campaign never given an entry status reads as NOT_FOUND rather than null.
        return mEntryStatus == null ? CampaignEntryCheckData.NOT_FOUND : mEntryStatus;
    }

    public String getId() {
        return mId;
    }

    /**
     * Splits the id on commas, so "12,34" gives [12, 34] and "12,34," also gives [12, 34] because
     * split drops trailing empty strings; a null or empty id gives an empty list. A non-empty
     * result comes from Arrays.asList and is fixed-size, so callers cannot add to it.
     */
    public List<String> getIdsAsList() {
        List<String> stringList = new ArrayList<>();
        if (!TextUtils.isEmpty(mId)) {
            stringList = Arrays.asList(mId.split(","));
        }
        return stringList;
    }

    public String getImage() {
        return mImage;
    }

    public String getLink() {
        return mLink;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getScCode() {
        return mScCode;
    }

    public String getStartDatetime() {
        return mStartDatetime;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Same splitting as getIdsAsList, applied to the comma-separated tags.
     */
    public List<String> getTags() {
        List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(mTag)) {
            tagList = Arrays.asList(mTag.split(","));
        }

        return tagList;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Check if the campaign has android enabled.
     *
     * @return true if it's visible on android devices otherwise return false.
     */
    public boolean isAndroidTargeted() {
        // Checks only the DEVICE_ANDROID bit: device 2 or 3 gives true, while 0 or 1 gives false.
        return (mDevice & DEVICE_ANDROID) > 0;
    }

    public void setEntryStatus(String entryStatus) {
        this.mEntryStatus = entryStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setTags(String tag) {
        this.mTag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("status", mStatus);
        bundle.putString("image", mImage);
        bundle.putString("title", mTitle);
        bundle.putString("tags", mTag);
        bundle.putString("link", mLink);
        bundle.putString("start_datetime_v2", mStartDatetime);
        bundle.putString("end_datetime_v2", mEndDatetime);
        bundle.putString("id", mId);
        bundle.putInt("priority", mPriority);
        bundle.putInt("device_v2", mDevice);
        bundle.putInt("browser", mBrowser);
        bundle.putString("sc_code", mScCode);
        // Every field but mEntryStatus goes into one Bundle under its JSON name.
        dest.writeBundle(bundle);
    }

    public static final Creator<CampaignData> CREATOR = new Creator<CampaignData>() {
        @Override
        public CampaignData createFromParcel(Parcel in) {
            return new CampaignData(in);
        }

        @Override
        public CampaignData[] newArray(int size) {
            return new CampaignData[size];
        }
    };
}

/*
 * Describes one business-hours entry of a shop: a time span type and a day type, each an ID with
 * its description, plus start and end times kept as the strings received, with no parsing. Gson
 * fills the fields from the JSON keys. The same keys serve as Bundle keys when the object is
 * parceled, so writeToParcel and the Parcel constructor must stay in step.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 店舗の営業時間オブジェクト
 */
public class ShopTimeSpan implements Parcelable {

    public static final Creator<ShopTimeSpan> CREATOR = new Creator<ShopTimeSpan>() {
        @Override
        public ShopTimeSpan createFromParcel(Parcel parcel) {
            return new ShopTimeSpan(parcel);
        }

        @Override
        public ShopTimeSpan[] newArray(int size) {
            return new ShopTimeSpan[size];
        }
    };

    /**
     * 営業時間タイプID
     */
    @SerializedName("timespanTypeId")
    private int mTimeSpanTypeId;

    /**
     * 営業時間タイプ名
     */
    @SerializedName("timespanTypeDescription")
    private String mTimeSpanTypeDescription;

    /**
     * 営業日タイプID
     */
    @SerializedName("dayTypeId")
    private int mDayTypeId;

    /**
     * 営業日タイプ名
     */
    @SerializedName("dayTypeDescription")
    private String mDayTypeDescription;

    /**
     * 開始時刻
     */
    @SerializedName("start")
    private String mStart;

    /**
     * 終了時刻
     */
    @SerializedName("end")
    private String mEnd;

    public ShopTimeSpan(final Parcel parcel) {
        // Reads the Bundle written by writeToParcel; a key absent from it leaves an ID at 0 and a
        // string at null.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        mTimeSpanTypeId = bundle.getInt("timespanTypeId");
        mTimeSpanTypeDescription = bundle.getString("timespanTypeDescription");
        mDayTypeId = bundle.getInt("dayTypeId");
        mDayTypeDescription = bundle.getString("dayTypeDescription");
        mStart = bundle.getString("start");
        mEnd = bundle.getString("end");
    }

    public String getDayTypeDescription() {
        return mDayTypeDescription;
    }

    public int getDayTypeId() {
        return mDayTypeId;
    }

    public String getEnd() {
        return mEnd;
    }

    /**
     * The time text is returned exactly as stored; no format is checked here.
     */
    public String getStart() {
        return mStart;
    }

    public String getTimeSpanTypeDescription() {
        return mTimeSpanTypeDescription;
    }

    public int getTimeSpanTypeId() {
        return mTimeSpanTypeId;
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Every field goes into one Bundle, so the read side fetches values by key rather than by
        // write order.
        final Bundle bundle = new Bundle();
        bundle.putInt("timespanTypeId", mTimeSpanTypeId);
        bundle.putString("timespanTypeDescription", mTimeSpanTypeDescription);
        bundle.putInt("dayTypeId", mDayTypeId);
        bundle.putString("dayTypeDescription", mDayTypeDescription);
        bundle.putString("start", mStart);
        bundle.putString("end", mEnd);
        parcel.writeBundle(bundle);
    }
}

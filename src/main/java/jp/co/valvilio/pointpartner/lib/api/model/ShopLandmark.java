/*
 * Holds one landmark's ids, text, address parts, coordinates and four nested lists, all read by
 * Gson and parceled in one Bundle keyed by the JSON names. Convenience getters pick one entry from
 * a nested list by a type id: getShopPoint takes the first point with type 1, getShopTimeSpan the
 * first span with type 2, and getShopUrl the first URL with type 4. The point and opening-hours
 * getters build on those picks and fall back to false or "" when no entry matches. Each pick
 * rescans its list on every call, since nothing is cached.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopLandmark implements Parcelable {
    private static final String BLANK = "";
    @SerializedName("landmarkId")
    private int mLandmarkId;
    @SerializedName("serviceLandmarkId")
    private int mServiceLandmarkId;
    @SerializedName("landmarkTypeId")
    private int mLandmarkTypeId;
    @SerializedName("landmarkName")
    private String mLandmarkName;
    @SerializedName("landmarkDescription")
    private String mLandmarkDescription;
    @SerializedName("fax")
    private String mFax;
    @SerializedName("street")
    private String mStreet;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("zip")
    private String mZip;
    @SerializedName("prefecture")
    private String mPrefecture;
    @SerializedName("city")
    private String mCity;
    @SerializedName("tel")
    private String mTelephoneNumber;
    /**
     * Coordinates are doubles, and a Bundle without these keys yields 0.0 for both.
     */
    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;
    /**
     * The four nested lists come back from the Parcel through their own Creators, and each is null
     * when its key is absent.
     */
    @SerializedName("conditionList")
    private ShopConditionList mShopConditionList;
    @SerializedName("pointList")
    private ShopPointList mShopPointList;
    @SerializedName("timespanList")
    private ShopTimeSpanList mShopTimeSpanList;
    @SerializedName("urlList")
    private ShopUrlList mShopUrlList;

    /**
     * The reads run in a different order from writeToParcel, which is harmless because every value
     * is fetched by key.
     */
    public ShopLandmark(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        mLandmarkId = data.getInt("landmarkId");
        mLandmarkTypeId = data.getInt("landmarkTypeId");
        mServiceLandmarkId = data.getInt("serviceLandmarkId");
        mLandmarkName = data.getString("landmarkName");
        mLandmarkDescription = data.getString("landmarkDescription");
        mFax = data.getString("fax");
        mStreet = data.getString("street");
        mAddress = data.getString("address");
        mZip = data.getString("zip");
        mPrefecture = data.getString("prefecture");
        mCity = data.getString("city");
        mTelephoneNumber = data.getString("tel");
        mLatitude = data.getDouble("latitude");
        mLongitude = data.getDouble("longitude");
        mShopConditionList = data.getParcelable("conditionList");
        mShopPointList = data.getParcelable("pointList");
        mShopTimeSpanList = data.getParcelable("timespanList");
        mShopUrlList = data.getParcelable("urlList");
    }

    /**
     * False when no point entry has type 1, otherwise the earn flag of that entry, which
     * getShopPoint finds again on the second call.
     */
    public boolean canEarnPoints() {
        return this.getShopPoint() != null && this.getShopPoint().getEarnFlag();
    }

    public boolean canUsePoints() {
        return this.getShopPoint() != null && this.getShopPoint().getUseFlag();
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Falls back to "" only when no type-2 span exists, and otherwise returns whatever getEnd
     * gives.
     */
    public String getClosingTime() {
        return this.getShopTimeSpan() != null ? this.getShopTimeSpan().getEnd() : "";
    }

    public String getFax() {
        return mFax;
    }

    public String getLandmarkDescription() {
        return mLandmarkDescription;
    }

    public int getLandmarkId() {
        return mLandmarkId;
    }

    public String getLandmarkName() {
        return mLandmarkName;
    }

    public int getLandmarkTypeId() {
        return mLandmarkTypeId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Uses the same type-2 span as getClosingTime, taking its start instead of its end.
     */
    public String getOpeningTime() {
        return this.getShopTimeSpan() != null ? this.getShopTimeSpan().getStart() : "";
    }

    public String getPrefecture() {
        return mPrefecture;
    }

    public int getServiceLandmarkId() {
        return mServiceLandmarkId;
    }

    public ShopConditionList getShopConditionList() {
        return mShopConditionList;
    }

    /**
     * Each null or empty stage returns null before the scan, and the scan returns the first entry
     * with type 1; for entries with type ids [3, 1, 1] it returns the second one.
     */
    public ShopPoint getShopPoint() {
        if (this.getShopPointList() == null) {
            return null;
        } else if (this.getShopPointList().getShopPoints() == null) {
            return null;
        } else if (this.getShopPointList().getShopPoints().length <= 0) {
            return null;
        } else {
            for (ShopPoint shopPoint : this.getShopPointList().getShopPoints()) {
                if (shopPoint.getPointTypeId() == 1) {
                    return shopPoint;
                }
            }
            return null;
        }
    }

    public ShopPointList getShopPointList() {
        return mShopPointList;
    }

    /**
     * Same shape as getShopPoint, but it matches type 2; for span types [2, 2] it returns the
     * first, and for [1, 3] it returns null.
     */
    public ShopTimeSpan getShopTimeSpan() {
        if (this.getShopTimeSpanList() == null) {
            return null;
        } else if (this.getShopTimeSpanList().getShopTimeSpans() == null) {
            return null;
        } else if (this.getShopTimeSpanList().getShopTimeSpans().length <= 0) {
            return null;
        } else {
            for (ShopTimeSpan shopTimeSpan : this.getShopTimeSpanList().getShopTimeSpans()) {
                if (shopTimeSpan.getTimeSpanTypeId() == 2) {
                    return shopTimeSpan;
                }
            }
            return null;
        }
    }

    public ShopTimeSpanList getShopTimeSpanList() {
        return mShopTimeSpanList;
    }

    /**
     * Returns the first URL entry with type 4, or null if the list is null, empty or has no such
     * entry.
     */
    public ShopUrl getShopUrl() {
        if (this.getShopUrlList() == null) {
            return null;
        } else if (this.getShopUrlList().getShopUrls() == null) {
            return null;
        } else if (this.getShopUrlList().getShopUrls().length <= 0) {
            return null;
        } else {
            for (ShopUrl shopUrl : this.getShopUrlList().getShopUrls()) {
                if (shopUrl.getUrlTypeId() == 4) {
                    return shopUrl;
                }
            }
            return null;
        }
    }

    public ShopUrlList getShopUrlList() {
        return mShopUrlList;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getTelephoneNumber() {
        return mTelephoneNumber;
    }

    public String getZip() {
        return mZip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, including the four nested lists, goes into one Bundle under its JSON key,
        // and the constructor must read the same keys back.
        Bundle data = new Bundle();
        data.putInt("landmarkId", mLandmarkId);
        data.putInt("serviceLandmarkId", mServiceLandmarkId);
        data.putInt("landmarkTypeId", mLandmarkTypeId);
        data.putString("landmarkName", mLandmarkName);
        data.putString("landmarkDescription", mLandmarkDescription);
        data.putString("fax", mFax);
        data.putString("street", mStreet);
        data.putString("address", mAddress);
        data.putString("zip", mZip);
        data.putString("prefecture", mPrefecture);
        data.putString("city", mCity);
        data.putString("tel", mTelephoneNumber);
        data.putDouble("latitude", mLatitude);
        data.putDouble("longitude", mLongitude);
        data.putParcelable("conditionList", mShopConditionList);
        data.putParcelable("pointList", mShopPointList);
        data.putParcelable("timespanList", mShopTimeSpanList);
        data.putParcelable("urlList", mShopUrlList);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<ShopLandmark> CREATOR
            = new Parcelable.Creator<ShopLandmark>() {
        @Override
        public ShopLandmark createFromParcel(Parcel in) {
            return new ShopLandmark(in);
        }

        @Override
        public ShopLandmark[] newArray(int size) {
            return new ShopLandmark[size];
        }
    };
}

/*
 * Wraps a RatingConfig that Gson reads from the JSON key "review_rating" and parcels it as a
 * nested Parcelable in a Bundle. The nested object is written and read by RatingConfig's own
 * Parcel code.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RatingConfigResponse implements Parcelable {
    @SerializedName("review_rating")
    private RatingConfig mRatingConfig;

    /**
     * This class's loader lets the Bundle resolve RatingConfig, and an absent key leaves the
     * config null.
     */
    public RatingConfigResponse(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        mRatingConfig = data.getParcelable("review_rating");
    }

    public RatingConfig getRatingConfig() {
        return mRatingConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putParcelable("review_rating", mRatingConfig);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<RatingConfigResponse> CREATOR
            = new Parcelable.Creator<RatingConfigResponse>() {
        @Override
        public RatingConfigResponse createFromParcel(Parcel in) {
            return new RatingConfigResponse(in);
        }

        @Override
        public RatingConfigResponse[] newArray(int size) {
            return new RatingConfigResponse[size];
        }
    };
}

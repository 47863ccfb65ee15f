/*
 * Holds rating settings read by Gson: target ranks, an enable flag, a minimum frequency, a minimum
 * duration and a show-again day count. Parceling puts each field in one Bundle under its JSON key,
 * and the constructor reads back the same keys.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RatingConfig implements Parcelable {
    @SerializedName("target_ranks")
    private int[] mTargetRanks;
    @SerializedName("enable_rating")
    private boolean mEnableRating;
    @SerializedName("minimum_frequency")
    private int mMinFrequency;
    @SerializedName("minimum_duration")
    private int mMinDuration;
    @SerializedName("show_again")
    private int mShowAgainDays;

    public RatingConfig(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        // An absent array key yields null, and absent int or boolean keys yield 0 or false.
        mTargetRanks = data.getIntArray("target_ranks");
        mEnableRating = data.getBoolean("enable_rating");
        mMinFrequency = data.getInt("minimum_frequency");
        mMinDuration = data.getInt("minimum_duration");
        mShowAgainDays = data.getInt("show_again");
    }

    public int getMinDuration() {
        return mMinDuration;
    }

    public int getMinFrequency() {
        return mMinFrequency;
    }

    public int getShowAgainDays() {
        return mShowAgainDays;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object and
     * in later parcels.
     */
    public int[] getTargetRanks() {
        return mTargetRanks;
    }

    public boolean isRatingEnabled() {
        return mEnableRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        // A null array is stored as null and reads back as null.
        data.putIntArray("target_ranks", mTargetRanks);
        data.putBoolean("enable_rating", mEnableRating);
        data.putInt("minimum_frequency", mMinFrequency);
        data.putInt("minimum_duration", mMinDuration);
        data.putInt("show_again", mShowAgainDays);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<RatingConfig> CREATOR
            = new Parcelable.Creator<RatingConfig>() {
        @Override
        public RatingConfig createFromParcel(Parcel in) {
            return new RatingConfig(in);
        }

        @Override
        public RatingConfig[] newArray(int size) {
            return new RatingConfig[size];
        }
    };
}

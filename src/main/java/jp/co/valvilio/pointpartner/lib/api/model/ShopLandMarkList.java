/*
 * Holds the landmarks that Gson reads from the JSON key "landmark" and parcels them as a
 * Parcelable array in a Bundle. Each element goes through ShopLandmark's own Parcel code, so this
 * list's round trip depends on that class's keys.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ShopLandMarkList implements Parcelable {
    @SerializedName("landmark")
    private ShopLandmark[] mShopLandmarks;

    public ShopLandMarkList(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        // Null when the key is absent, and the null is kept rather than turned into an empty
        // array.
        Parcelable[] parcelables = data.getParcelableArray("landmark");
        // An unparceled Bundle hands back a plain Parcelable[], so copy into the typed array
        mShopLandmarks = parcelables == null
                ? null : Arrays.copyOf(parcelables, parcelables.length, ShopLandmark[].class);
    }

    public ShopLandmark[] getShopLandmarks() {
        return mShopLandmarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        // A ShopLandmark[] is accepted as a Parcelable[] through array covariance.
        data.putParcelableArray("landmark", mShopLandmarks);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<ShopLandMarkList> CREATOR
            = new Parcelable.Creator<ShopLandMarkList>() {
        @Override
        public ShopLandMarkList createFromParcel(Parcel in) {
            return new ShopLandMarkList(in);
        }

        @Override
        public ShopLandMarkList[] newArray(int size) {
            return new ShopLandMarkList[size];
        }
    };
}

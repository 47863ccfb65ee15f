/*
 * Wraps the array of shop point rules found under the JSON key point. It is parceled as a
 * Parcelable array inside a Bundle, and the Parcel constructor turns it back into a ShopPoint
 * array.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

/**
 * 店舗ポイントリストオブジェクト
 */
public class ShopPointList implements Parcelable {

    public static final Creator<ShopPointList> CREATOR = new Creator<ShopPointList>() {
        @Override
        public ShopPointList createFromParcel(Parcel parcel) {
            return new ShopPointList(parcel);
        }

        @Override
        public ShopPointList[] newArray(int size) {
            return new ShopPointList[size];
        }
    };

    /**
     * 店舗ポイントオブジェクト 配列
     */
    @SerializedName("point")
    private ShopPoint[] mShopPoints;

    public ShopPointList(final Parcel parcel) {
        // The class loader is passed so the Bundle can recreate the ShopPoint elements from their
        // recorded class names.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        // An unparceled array is a Parcelable[], so copy it into a typed array
        final Parcelable[] parcelables = bundle.getParcelableArray("point");
        // A null array stays null, and an empty one becomes a zero-length ShopPoint array.
        mShopPoints = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, ShopPoint[].class);
    }

    /**
     * Returns the held array itself, so a caller's changes to it are seen by this object.
     */
    public ShopPoint[] getShopPoints() {
        return mShopPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        final Bundle bundle = new Bundle();
        bundle.putParcelableArray("point", mShopPoints);
        parcel.writeBundle(bundle);
    }
}

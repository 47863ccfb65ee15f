/*
 * Holds the array of business-hours entries found under the JSON key timespan. It is parceled as a
 * Parcelable array inside a Bundle and restored into a typed ShopTimeSpan array.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

/**
 * 店舗の営業時間リストオブジェクト
 */
public class ShopTimeSpanList implements Parcelable {

    public static final Creator<ShopTimeSpanList> CREATOR = new Creator<ShopTimeSpanList>() {
        @Override
        public ShopTimeSpanList createFromParcel(Parcel parcel) {
            return new ShopTimeSpanList(parcel);
        }

        @Override
        public ShopTimeSpanList[] newArray(int size) {
            return new ShopTimeSpanList[size];
        }
    };

    /**
     * 店舗の営業時間オブジェクト配列
     */
    @SerializedName("timespan")
    private ShopTimeSpan[] mShopTimeSpans;

    public ShopTimeSpanList(final Parcel parcel) {
        // The class loader allows the Bundle to recreate each ShopTimeSpan element.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        // An unparceled array is a Parcelable[], so copy it into a typed array
        final Parcelable[] parcelables = bundle.getParcelableArray("timespan");
        // Null stays null; an element that is not a ShopTimeSpan would make the copy throw
        // ArrayStoreException.
        mShopTimeSpans = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, ShopTimeSpan[].class);
    }

    /**
     * Returns the internal array, not a copy.
     */
    public ShopTimeSpan[] getShopTimeSpans() {
        return mShopTimeSpans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        final Bundle bundle = new Bundle();
        // Each element is written with its class name and its own writeToParcel, which is what
        // lets the read side rebuild it.
        bundle.putParcelableArray("timespan", mShopTimeSpans);
        parcel.writeBundle(bundle);
    }
}

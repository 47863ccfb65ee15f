/*
 * Wraps the array of shop URL entries found under the JSON key url. It is parceled as a Parcelable
 * array in a Bundle and rebuilt as a ShopUrl array.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

/**
 * 店舗URLリストオブジェクト
 */
public class ShopUrlList implements Parcelable {

    public static final Creator<ShopUrlList> CREATOR = new Creator<ShopUrlList>() {
        @Override
        public ShopUrlList createFromParcel(Parcel parcel) {
            return new ShopUrlList(parcel);
        }

        @Override
        public ShopUrlList[] newArray(int size) {
            return new ShopUrlList[size];
        }
    };

    /**
     * 店舗URLオブジェクト配列
     */
    @SerializedName("url")
    private ShopUrl[] mShopUrls;

    public ShopUrlList(final Parcel parcel) {
        // Passing the class loader lets the Bundle recreate each ShopUrl element.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        // An unparceled array is a Parcelable[], so copy it into a typed array
        final Parcelable[] parcelables = bundle.getParcelableArray("url");
        // A null array stays null; otherwise the elements are copied into a new ShopUrl array of
        // the same length, e.g. three parceled entries give a ShopUrl[3].
        mShopUrls = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, ShopUrl[].class);
    }

    public ShopUrl[] getShopUrls() {
        return mShopUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        final Bundle bundle = new Bundle();
        bundle.putParcelableArray("url", mShopUrls);
        parcel.writeBundle(bundle);
    }
}

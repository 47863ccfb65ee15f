/*
 * Holds one URL entry of a shop: a URL type ID with its description, plus separate PC and mobile
 * site addresses, filled by Gson from the matching JSON keys. When parceled, the four values
 * travel in one Bundle under those same keys, written by writeToParcel and read back by the Parcel
 * constructor.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 店舗URLのオブジェクト
 */
public class ShopUrl implements Parcelable {

    public static final Creator<ShopUrl> CREATOR = new Creator<ShopUrl>() {
        @Override
        public ShopUrl createFromParcel(Parcel parcel) {
            return new ShopUrl(parcel);
        }

        @Override
        public ShopUrl[] newArray(int size) {
            return new ShopUrl[size];
        }
    };

    /**
     * URLタイプID
     */
    @SerializedName("urlTypeId")
    private int mUrlTypeId;

    /**
     * URLタイプ名
     */
    @SerializedName("urlTypeDescription")
    private String mUrlTypeDescription;

    /**
     * PCサイトURL
     */
    @SerializedName("urlPc")
    private String mUrlPc;

    /**
     * モバイルサイトURL
     */
    @SerializedName("urlMobile")
    private String mUrlMobile;

    public ShopUrl(final Parcel parcel) {
        // Values are taken by key, so the read order need not match the write order, but the key
        // strings must match; an absent key yields 0 for the ID and null for a URL.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        mUrlTypeId = bundle.getInt("urlTypeId");
        mUrlTypeDescription = bundle.getString("urlTypeDescription");
        mUrlPc = bundle.getString("urlPc");
        mUrlMobile = bundle.getString("urlMobile");
    }

    public String getUrlMobile() {
        return mUrlMobile;
    }

    public String getUrlPc() {
        return mUrlPc;
    }

    public String getUrlTypeDescription() {
        return mUrlTypeDescription;
    }

    public int getUrlTypeId() {
        return mUrlTypeId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        final Bundle bundle = new Bundle();
        bundle.putInt("urlTypeId", mUrlTypeId);
        bundle.putString("urlTypeDescription", mUrlTypeDescription);
        bundle.putString("urlPc", mUrlPc);
        bundle.putString("urlMobile", mUrlMobile);
        parcel.writeBundle(bundle);
    }
}

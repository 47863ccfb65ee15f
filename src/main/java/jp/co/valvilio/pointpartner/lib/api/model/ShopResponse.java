/*
 * Carries a shop information response: a status, its message and a nested landmark list, filled by
 * Gson from the status, statusMsg and landmarkList keys. For parceling, all three go into one
 * Bundle under those same keys, with the landmark list stored as a nested Parcelable, and the
 * Parcel constructor reads them back.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 店舗情報レスポンスオブジェクト
 */
public class ShopResponse implements Parcelable {

    public static final Creator<ShopResponse> CREATOR = new Creator<ShopResponse>() {
        @Override
        public ShopResponse createFromParcel(Parcel parcel) {
            return new ShopResponse(parcel);
        }

        @Override
        public ShopResponse[] newArray(int size) {
            return new ShopResponse[size];
        }
    };

    /**
     * ステータス
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * ステータスメッセージ
     */
    @SerializedName("statusMsg")
    private String mStatusMessage;

    /**
     * 店舗ランドマークリストオブジェクト
     */
    @SerializedName("landmarkList")
    private ShopLandMarkList mShopLandMarkList;

    public ShopResponse(final Parcel parcel) {
        // The class loader is given so the Bundle can rebuild the nested ShopLandMarkList from its
        // recorded class name.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        mStatus = bundle.getString("status");
        mStatusMessage = bundle.getString("statusMsg");
        // Yields null when no landmark list was written, for example when the field was null on
        // the sending side.
        mShopLandMarkList = (ShopLandMarkList) bundle.getParcelable("landmarkList");
    }

    public ShopLandMarkList getShopLandMarkList() {
        return mShopLandMarkList;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        final Bundle bundle = new Bundle();
        bundle.putString("status", mStatus);
        bundle.putString("statusMsg", mStatusMessage);
        bundle.putParcelable("landmarkList", mShopLandMarkList);
        parcel.writeBundle(bundle);
    }
}

/*
 * Holds one shop point rule as read from JSON, with Gson filling each field from its serialized
 * name, and lets it be passed between components as a Parcelable. writeToParcel packs every field
 * into one Bundle under the same key strings as the JSON names, and the Parcel constructor reads
 * them back from that Bundle. Both methods must therefore use identical keys; a key that is
 * missing on read leaves an int at 0, a flag at false and a string at null.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 店舗ポイントオブジェクト
 */
public class ShopPoint implements Parcelable {

    /**
     * Required by Parcelable: createFromParcel hands the Parcel to the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ShopPoint> CREATOR = new Creator<ShopPoint>() {
        @Override
        public ShopPoint createFromParcel(Parcel parcel) {
            return new ShopPoint(parcel);
        }

        @Override
        public ShopPoint[] newArray(int size) {
            return new ShopPoint[size];
        }
    };

    /**
     * ポイントタイプID
     */
    @SerializedName("pointTypeId")
    private int mPointTypeId;

    /**
     * ポイント獲得フラグ
     */
    @SerializedName("earnFlg")
    private boolean mEarnFlag;

    /**
     * ポイント利用フラグ
     */
    @SerializedName("useFlg")
    private boolean mUseFlag;

    /**
     * 付与基準金額
     */
    @SerializedName("baseAmount")
    private int mBaseAmount;

    /**
     * ポイント付与単位
     */
    @SerializedName("unit")
    private String mUnit;

    /**
     * 獲得ポイント
     */
    @SerializedName("earnPoint")
    private int mEarnPoint;

    /**
     * ポイント利用の補足説明
     */
    @SerializedName("usePointDesc")
    private String mUsePointDesc;

    public ShopPoint(final Parcel parcel) {
        // Reads the single Bundle written by writeToParcel; the keys below must match those put
        // there, e.g. a key renamed only on the write side would leave mBaseAmount at 0.
        final Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        mPointTypeId = bundle.getInt("pointTypeId");
        mEarnFlag = bundle.getBoolean("earnFlg");
        mUseFlag = bundle.getBoolean("useFlg");
        mBaseAmount = bundle.getInt("baseAmount");
        mUnit = bundle.getString("unit");
        mEarnPoint = bundle.getInt("earnPoint");
        mUsePointDesc = bundle.getString("usePointDesc");
    }

    public int getBaseAmount() {
        return mBaseAmount;
    }

    public boolean getEarnFlag() {
        return mEarnFlag;
    }

    public int getEarnPoint() {
        return mEarnPoint;
    }

    public int getPointTypeId() {
        return mPointTypeId;
    }

    public String getUnit() {
        return mUnit;
    }

    public boolean getUseFlag() {
        return mUseFlag;
    }

    public String getUsePointDesc() {
        return mUsePointDesc;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        final Bundle bundle = new Bundle();
        bundle.putInt("pointTypeId", mPointTypeId);
        bundle.putBoolean("earnFlg", mEarnFlag);
        bundle.putBoolean("useFlg", mUseFlag);
        bundle.putInt("baseAmount", mBaseAmount);
        bundle.putString("unit", mUnit);
        bundle.putInt("earnPoint", mEarnPoint);
        bundle.putString("usePointDesc", mUsePointDesc);
        parcel.writeBundle(bundle);
    }
}

/*
 * Carries one condition type id read from the JSON key "conditionTypeId" and parcels it in a
 * Bundle under that key.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopCondition implements Parcelable {
    @SerializedName("conditionTypeId")
    private int mConditionTypeId;

    public ShopCondition(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        // Bundle.getInt returns 0 when the key is absent.
        mConditionTypeId = data.getInt("conditionTypeId");
    }

    public int getConditionTypeId() {
        return mConditionTypeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putInt("conditionTypeId", mConditionTypeId);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<ShopCondition> CREATOR
            = new Parcelable.Creator<ShopCondition>() {
        @Override
        public ShopCondition createFromParcel(Parcel in) {
            return new ShopCondition(in);
        }

        @Override
        public ShopCondition[] newArray(int size) {
            return new ShopCondition[size];
        }
    };
}

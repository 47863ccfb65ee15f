/*
 * Holds the shop conditions that Gson reads from the JSON key "condition" and parcels them as a
 * Parcelable array in a Bundle. Each element is written and read by ShopCondition's own Parcel
 * code.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ShopConditionList implements Parcelable {
    @SerializedName("condition")
    private ShopCondition[] mShopConditions;

    public ShopConditionList(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        // An absent key gives null here, which the next step keeps as null.
        Parcelable[] parcelables = data.getParcelableArray("condition");
        // An unparceled Bundle hands back a plain Parcelable[], so copy into the typed array
        mShopConditions = parcelables == null
                ? null : Arrays.copyOf(parcelables, parcelables.length, ShopCondition[].class);
    }

    public ShopCondition[] getShopConditions() {
        return mShopConditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        // Java arrays are covariant, so the ShopCondition[] passes as a Parcelable[] with no copy.
        data.putParcelableArray("condition", mShopConditions);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<ShopConditionList> CREATOR
            = new Parcelable.Creator<ShopConditionList>() {
        @Override
        public ShopConditionList createFromParcel(Parcel in) {
            return new ShopConditionList(in);
        }

        @Override
        public ShopConditionList[] newArray(int size) {
            return new ShopConditionList[size];
        }
    };
}

/*
 * Wraps one string read from the JSON key "value" and carries it through a Parcel inside a Bundle.
 * MailMagazineResponse uses it for both its status and its detail.
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Result implements Parcelable {
    /**
     * Shared by the JSON mapping and the Bundle key so the two stay in step.
     */
    private final static String VALUE = "value";

    @SerializedName(VALUE)
    private String mValue;

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Returns the raw value, possibly null, so a printed response shows it directly.
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final Bundle bundle = new Bundle();
        bundle.putString(VALUE, mValue);
        dest.writeBundle(bundle);
    }

    private Result(Parcel in) {
        final Bundle bundle = in.readBundle(getClass().getClassLoader());
        // A missing key leaves mValue null.
        mValue = bundle.getString(VALUE);

    }

    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}

/*
 * Wraps the app details that Gson reads from the JSON key "ja" and parcels them as one nested
 * Parcelable inside a Bundle. A round trip goes through CPAppDetailsResponse's own Parcel code.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CPPropertiesResponse implements Parcelable {
    @SerializedName("ja")
    private CPAppDetailsResponse mJapaneseAppDetails;

    /**
     * Without this class's loader, getParcelable could not resolve CPAppDetailsResponse, and an
     * absent key yields null.
     */
    public CPPropertiesResponse(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        mJapaneseAppDetails = data.getParcelable("ja");
    }

    public CPAppDetailsResponse getJapaneseAppDetails() {
        return mJapaneseAppDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putParcelable("ja", mJapaneseAppDetails);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<CPPropertiesResponse> CREATOR
            = new Parcelable.Creator<CPPropertiesResponse>() {
        @Override
        public CPPropertiesResponse createFromParcel(Parcel in) {
            return new CPPropertiesResponse(in);
        }

        @Override
        public CPPropertiesResponse[] newArray(int size) {
            return new CPPropertiesResponse[size];
        }
    };
}

/*
 * Holds an app id, a nested properties object and a string read from the JSON key
 * "siteCatVariable", which getScCode returns. Parceling writes one Bundle whose keys match the
 * JSON keys and nests the properties as a Parcelable.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CPAppResponse implements Parcelable {
    @SerializedName("appId")
    private String mAppId;
    @SerializedName("properties")
    private CPPropertiesResponse mProperties;
    @SerializedName("siteCatVariable")
    private String mSCCode;

    /**
     * The class loader is needed so getParcelable can rebuild the nested CPPropertiesResponse, and
     * a missing key leaves that field null.
     */
    public CPAppResponse(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        mAppId = data.getString("appId");
        mProperties = data.getParcelable("properties");
        mSCCode = data.getString("siteCatVariable");
    }

    public String getAppId() {
        return mAppId;
    }

    public CPPropertiesResponse getProperties() {
        return mProperties;
    }

    public String getScCode() {
        return mSCCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putString("appId", mAppId);
        // A null properties object is stored as null and comes back as null.
        data.putParcelable("properties", mProperties);
        data.putString("siteCatVariable", mSCCode);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<CPAppResponse> CREATOR
            = new Parcelable.Creator<CPAppResponse>() {
        @Override
        public CPAppResponse createFromParcel(Parcel in) {
            return new CPAppResponse(in);
        }

        @Override
        public CPAppResponse[] newArray(int size) {
            return new CPAppResponse[size];
        }
    };
}

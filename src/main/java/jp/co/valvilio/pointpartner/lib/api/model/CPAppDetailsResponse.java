/*
 * Holds the name, description, icon and store URL strings that Gson reads from JSON, and parcels
 * them as one Bundle whose keys match the JSON keys. The Parcel constructor and writeToParcel must
 * use the same keys, or a round trip loses a field.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CPAppDetailsResponse implements Parcelable {
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("icon")
    private String mIcon;
    @SerializedName("storeUrl")
    private String mStoreUrl;

    /**
     * Reads back the Bundle written by writeToParcel, and any key missing from it yields null for
     * that field.
     */
    public CPAppDetailsResponse(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        mName = data.getString("name");
        mDescription = data.getString("description");
        mIcon = data.getString("icon");
        mStoreUrl = data.getString("storeUrl");
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getName() {
        return mName;
    }

    public String getStoreUrl() {
        return mStoreUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wraps all four strings in one Bundle, so only the key names, not the order of the puts,
        // must match the constructor.
        Bundle data = new Bundle();
        data.putString("name", mName);
        data.putString("description", mDescription);
        data.putString("icon", mIcon);
        data.putString("storeUrl", mStoreUrl);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<CPAppDetailsResponse> CREATOR
            = new Parcelable.Creator<CPAppDetailsResponse>() {
        @Override
        public CPAppDetailsResponse createFromParcel(Parcel in) {
            return new CPAppDetailsResponse(in);
        }

        @Override
        public CPAppDetailsResponse[] newArray(int size) {
            return new CPAppDetailsResponse[size];
        }
    };
}

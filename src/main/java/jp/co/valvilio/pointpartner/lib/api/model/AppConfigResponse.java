/*
 * Holds the feedback_enabled flag read from the app config JSON and passes it between Android
 * components as a Parcelable. Gson fills the field through its serialized name, and parceling
 * wraps the value in a Bundle under the same key.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppConfigResponse implements Parcelable {
    @SerializedName("feedback_enabled")
    private boolean mFeedbackEnabled;

    public AppConfigResponse(Parcel in) {
        // Reads the Bundle that writeToParcel wrote; if the key is absent, getBoolean returns
        // false.
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        mFeedbackEnabled = bundle.getBoolean("feedback_enabled");
    }

    public static final Creator<AppConfigResponse> CREATOR = new Creator<AppConfigResponse>() {
        @Override
        public AppConfigResponse createFromParcel(Parcel in) {
            return new AppConfigResponse(in);
        }

        @Override
        public AppConfigResponse[] newArray(int size) {
            return new AppConfigResponse[size];
        }
    };

    public boolean getFeedbackEnabled() {
        return mFeedbackEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        // The key must match the one the Parcel constructor reads, or the flag comes back as
        // false.
        bundle.putBoolean("feedback_enabled", mFeedbackEnabled);
        dest.writeBundle(bundle);
    }
}

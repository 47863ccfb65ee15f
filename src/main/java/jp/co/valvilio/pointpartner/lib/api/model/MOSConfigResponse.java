/*
 * Carries one flag read from the JSON key "nonLoginBarcodeSupported" and parcels it in a Bundle
 * under the same key.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MOSConfigResponse implements Parcelable {
    @SerializedName("nonLoginBarcodeSupported")
    private boolean isNonLoginBarcodeSupported = true;

    public MOSConfigResponse(Parcel in) {
        Bundle data = in.readBundle(getClass().getClassLoader());
        // Bundle.getBoolean returns false for an absent key, not the field's initial true, so a
        // Bundle without this key gives false.
        isNonLoginBarcodeSupported = data.getBoolean("nonLoginBarcodeSupported");
    }

    public boolean isNonLoginBarcodeSupported() {
        return isNonLoginBarcodeSupported;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putBoolean("nonLoginBarcodeSupported", isNonLoginBarcodeSupported);
        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<MOSConfigResponse> CREATOR
            = new Parcelable.Creator<MOSConfigResponse>() {
        @Override
        public MOSConfigResponse createFromParcel(Parcel in) {
            return new MOSConfigResponse(in);
        }

        @Override
        public MOSConfigResponse[] newArray(int size) {
            return new MOSConfigResponse[size];
        }
    };
}

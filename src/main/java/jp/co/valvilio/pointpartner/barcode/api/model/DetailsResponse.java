/*
 * Mutable pair of strings, "compatible" and "message", filled from JSON by Gson or built directly.
 * It crosses Parcels inside a Bundle.
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DetailsResponse implements Parcelable {

    @SerializedName("compatible")
    private String compatible;

    @SerializedName("message")
    private String message;

    public String getCompatible() {
        return compatible;
    }

    public void setCompatible(String compatible) {
        this.compatible = compatible;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final Bundle bundle = new Bundle();
        bundle.putString("compatible", compatible);
        bundle.putString("message", message);
        // Written as one Bundle so the parcel constructor can read both values by key rather than
        // by position.
        dest.writeBundle(bundle);
    }

    /**
     * Either argument may be null; no checks are made.
     */
    public DetailsResponse(String compatible, String message) {
        this.compatible = compatible;
        this.message = message;
    }

    private DetailsResponse(Parcel in) {
        // Unbundles with this class's loader; a missing key gives null.
        final Bundle bundle = in.readBundle(getClass().getClassLoader());
        compatible = bundle.getString("compatible");
        message = bundle.getString("message");
    }

    public static final Parcelable.Creator<DetailsResponse> CREATOR = new Parcelable.Creator<DetailsResponse>() {
        @Override
        public DetailsResponse createFromParcel(Parcel source) {
            return new DetailsResponse(source);
        }

        @Override
        public DetailsResponse[] newArray(int size) {
            return new DetailsResponse[size];
        }
    };
}

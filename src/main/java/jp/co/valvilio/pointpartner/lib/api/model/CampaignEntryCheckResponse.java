/*
 * Holds the entry-check response: a code, a message and an array of per-campaign results, read by
 * Gson from code, message and results. CampaignService uses the results only when code equals
 * STATUS_CODE_OK and message equals MESSAGE_OK. The Parcel form is one Bundle with the results as
 * a Parcelable array.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class CampaignEntryCheckResponse implements Parcelable {
    // Response Status Code
    public static final String STATUS_CODE_OK = "200";
    // Response Message
    public static final String MESSAGE_OK = "ok";
    @SerializedName("code")
    private String mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("results")
    private CampaignEntryCheckData[] mCampaignEntryCheckData;

    public CampaignEntryCheckResponse(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        mCode = getNotEmptyString(bundle.getString("code"));
        mMessage = getNotEmptyString(bundle.getString("message"));
        Parcelable[] parcelables = bundle.getParcelableArray("results");
        // The Bundle gives back a Parcelable[], which cannot be cast to CampaignEntryCheckData[];
        // Arrays.copyOf builds an array of that type, and a missing array stays null.
        mCampaignEntryCheckData = parcelables == null ? null
                : Arrays.copyOf(parcelables, parcelables.length, CampaignEntryCheckData[].class);
    }

    /**
     * Null and whitespace-only strings become empty; others are kept untouched, so " ok " stays
     * padded and does not equal MESSAGE_OK.
     */
    private String getNotEmptyString(String string) {
        if (string != null && TextUtils.getTrimmedLength(string) > 0) {
            return string;
        }
        return "";
    }


    public CampaignEntryCheckData[] getCampaignEntryCheckData() {
        return mCampaignEntryCheckData;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("code", mCode);
        bundle.putString("message", mMessage);
        // Each result parcels itself through CampaignEntryCheckData.writeToParcel.
        bundle.putParcelableArray("results", mCampaignEntryCheckData);
        dest.writeBundle(bundle);
    }

    public static final Creator<CampaignEntryCheckResponse> CREATOR = new Creator<CampaignEntryCheckResponse>() {
        @Override
        public CampaignEntryCheckResponse createFromParcel(Parcel in) {
            return new CampaignEntryCheckResponse(in);
        }

        @Override
        public CampaignEntryCheckResponse[] newArray(int size) {
            return new CampaignEntryCheckResponse[size];
        }
    };
}

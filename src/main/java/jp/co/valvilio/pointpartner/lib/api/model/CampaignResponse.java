/*
 * Holds the campaign list response: the data array that CampaignService filters, the info array,
 * and the Date header that CampaignRequest sets after parsing. The Parcel form is one Bundle, with
 * the date stored as epoch milliseconds only when it is set.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CampaignResponse implements Parcelable {

    /**
     * Filled by CampaignRequest from the response headers rather than from the body.
     */
    private Date mHeaderDate;
    @SerializedName("data")
    private CampaignData[] mCampaignData;
    @SerializedName("info")
    private CampaignData[] mOtherCampaignData;

    public CampaignResponse(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        Parcelable[] parcelables = bundle.getParcelableArray("data");
        mCampaignData = toCampaignData(parcelables);
        parcelables = bundle.getParcelableArray("info");
        mOtherCampaignData = toCampaignData(parcelables);
        // Checked first because getLong returns 0 for a missing key, which would turn an absent
        // date into the epoch rather than null.
        if (bundle.containsKey("date")) {
            mHeaderDate = new Date(bundle.getLong("date"));
        }
    }

    /**
     * The Bundle gives back a Parcelable[]; System.arraycopy copies it into a CampaignData[],
     * checking each element's type, and null stays null.
     */
    private static CampaignData[] toCampaignData(Parcelable[] parcelables) {
        if (parcelables == null) {
            return null;
        }
        CampaignData[] result = new CampaignData[parcelables.length];
        System.arraycopy(parcelables, 0, result, 0, parcelables.length);
        return result;
    }

    public CampaignData[] getCampaignData() {
        return mCampaignData;
    }

    public Date getHeaderDate() {
        return mHeaderDate;
    }

    public CampaignData[] getOtherCampaignData() {
        return mOtherCampaignData;
    }

    public void setHeaderDate(Date headerDate) {
        this.mHeaderDate = headerDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("data", mCampaignData);
        bundle.putParcelableArray("info", mOtherCampaignData);
        if (mHeaderDate != null) {
            bundle.putLong("date", mHeaderDate.getTime());
        }
        dest.writeBundle(bundle);
    }

    public static final Creator<CampaignResponse> CREATOR = new Creator<CampaignResponse>() {
        @Override
        public CampaignResponse createFromParcel(Parcel in) {
            return new CampaignResponse(in);
        }

        @Override
        public CampaignResponse[] newArray(int size) {
            return new CampaignResponse[size];
        }
    };
}

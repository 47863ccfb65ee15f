/*
 * Holds one result of the entry check: a campaign id and a result string, read by Gson from c_id
 * and result and parcelled as one Bundle under the same keys. CampaignService maps each id to its
 * result.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lib.shared.core.point.data.util.StringUtils;

public class CampaignEntryCheckData implements Parcelable {
    /**
     * Known values of the result field; NOT_FOUND is instead what CampaignData.getEntryStatus
     * returns for a campaign with no entry status.
     */
    public static final String NOT_YET_ENTRY = "0";
    public static final String ALREADY_ENTRY = "1";
    public static final String NOT_FOUND = "not found campaign";
    @SerializedName("c_id")
    private String mCampaignId;
    @SerializedName("result")
    private String mResult;

    public CampaignEntryCheckData(Parcel in) {
        // Reads the Bundle that writeToParcel writes, with the same keys.
        Bundle b = in.readBundle(getClass().getClassLoader());
        mCampaignId = StringUtils.orEmpty(b.getString("c_id"));
        mResult = StringUtils.orEmpty(b.getString("result"));
    }

    public String getCampaignId() {
        return mCampaignId;
    }

    public String getResult() {
        return mResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("c_id", mCampaignId);
        bundle.putString("result", mResult);
        dest.writeBundle(bundle);
    }

    public static final Creator<CampaignEntryCheckData> CREATOR = new Creator<CampaignEntryCheckData>() {
        @Override
        public CampaignEntryCheckData createFromParcel(Parcel in) {
            return new CampaignEntryCheckData(in);
        }

        @Override
        public CampaignEntryCheckData[] newArray(int size) {
            return new CampaignEntryCheckData[size];
        }
    };
}

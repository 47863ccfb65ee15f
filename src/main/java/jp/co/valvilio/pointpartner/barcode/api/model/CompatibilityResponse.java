/*
 * Holds a compatibility reply with landscape and portrait lists of DetailsResponse entries and
 * reduces them to one status and one message. getCompatibilityStatus parses each list's last
 * usable "compatible" value into the two status fields. It returns the lower status if that is 0,
 * 1 or 2, and -1 otherwise. getCompatibilityMessage reads those same fields, so its choice depends
 * on getCompatibilityStatus having run first. The status fields are not parcelled and are 0 after
 * unparcelling.
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CompatibilityResponse implements Parcelable {

    @SerializedName("result_status")
    private String mResultStatus;

    @SerializedName("result_detail")
    private String mResultDetail;

    @SerializedName("landscape")
    private List<DetailsResponse> mLandscape;

    @SerializedName("portrait")
    private List<DetailsResponse> mPortrait;

    /**
     * Set only by getCompatibilityStatus; it stays 0 until then.
     */
    private int mLandscapeStatus;

    private int mPortraitStatus;

    public String getCompatibilityMessage() {
        String portraitMessage = "";
        String landscapeMessage = "";
        // A null list counts as empty. The last entry whose message is neither null nor the text
        // "null", in any letter case, wins.
        for (DetailsResponse response : getLandscape() != null ? getLandscape() : new ArrayList<DetailsResponse>()) {
            if (response.getMessage() != null
                    && !response.getMessage().equalsIgnoreCase("null"))
                landscapeMessage = response.getMessage();
        }

        for (DetailsResponse response : getPortrait() != null ? getPortrait() : new ArrayList<DetailsResponse>()) {
            if (response.getMessage() != null
                    && !response.getMessage().equalsIgnoreCase("null"))
                portraitMessage = response.getMessage();
        }

        // Portrait wins when it holds the lowest valid status, ties included. Portrait 1 and
        // landscape 2 give 1, the portrait message. Portrait 2 and landscape 0 give 0, the
        // landscape message. Portrait 5 and landscape 7 give -1, which also selects landscape.
        if (decideWinner(mPortraitStatus, mLandscapeStatus) == mPortraitStatus) {
            return portraitMessage;
        } else {
            return landscapeMessage;
        }
    }

    /* return the lowest status  */
    private static int decideWinner(int portraitStatus, int landscapeStatus) {
        // The minimum is taken before the range check, so a lower status of -3 becomes -1 here.
        int status = portraitStatus < landscapeStatus ? portraitStatus : landscapeStatus;
        return getStatus(status);
    }

    private static int getStatus(int status) {
        if (status == 0 || status == 1 || status == 2)
            return status;
        else
            return -1;
    }

    public int getCompatibilityStatus() {
        List<DetailsResponse> landscape = getLandscape();
        List<DetailsResponse> portrait = getPortrait();

        // If either list is missing, the method returns -1 without touching the stored statuses.
        if (landscape == null || portrait == null)
            return -1;

        // The last entry with a usable value wins, and a non-numeric value makes Integer.parseInt
        // throw NumberFormatException. An empty list leaves the field at its previous value.
        for (DetailsResponse response : landscape) {
            if (response.getCompatible() != null
                    && !response.getCompatible().equalsIgnoreCase("null"))
                mLandscapeStatus = Integer.parseInt(response.getCompatible());
        }

        for (DetailsResponse response : portrait) {
            if (response.getCompatible() != null
                    && !response.getCompatible().equalsIgnoreCase("null"))
                mPortraitStatus = Integer.parseInt(response.getCompatible());
        }

        return decideWinner(mPortraitStatus, mLandscapeStatus);
    }

    private List<DetailsResponse> getLandscape() {
        return mLandscape;
    }

    private List<DetailsResponse> getPortrait() {
        return mPortrait;
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final Bundle bundle = new Bundle();
        bundle.putString("result_status", mResultStatus);
        bundle.putString("result_detail", mResultDetail);
        // The casts require the lists to be ArrayList or null; any other list throws
        // ClassCastException.
        bundle.putParcelableArrayList("landscape", (ArrayList<? extends Parcelable>) mLandscape);
        bundle.putParcelableArrayList("portrait", (ArrayList<? extends Parcelable>) mPortrait);
        dest.writeBundle(bundle);
    }

    private CompatibilityResponse(Parcel in) {
        // The Bundle keys mirror the JSON names, and the two status fields are left out.
        final Bundle bundle = in.readBundle(getClass().getClassLoader());
        mResultStatus = bundle.getString("result_status");
        mResultDetail = bundle.getString("result_detail");
        mLandscape = bundle.getParcelableArrayList("landscape");
        mPortrait = bundle.getParcelableArrayList("portrait");

    }

    public static final Parcelable.Creator<CompatibilityResponse> CREATOR = new Parcelable.Creator<CompatibilityResponse>() {
        @Override
        public CompatibilityResponse createFromParcel(Parcel source) {
            return new CompatibilityResponse(source);
        }

        @Override
        public CompatibilityResponse[] newArray(int size) {
            return new CompatibilityResponse[size];
        }
    };
}

/*
 * Response of the compatibility call. Gson maps the landscape and portrait JSON objects to two
 * separate OrientationCompat values, and either one is null when the server leaves out its key.
 */
package jp.co.valvilio.pointpartner.app.devicecompat.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseResponse;

public class DeviceCompatResponse extends ApiCatalogueBaseResponse {

    @SerializedName ("landscape")
    private OrientationCompat mLandscapeCompat;

    @SerializedName ("portrait")
    private OrientationCompat mPortraitCompat;

    public OrientationCompat getLandscapeCompat () {
        return mLandscapeCompat;
    }

    public OrientationCompat getPortraitCompat () {
        return mPortraitCompat;
    }

    public void setLandscapeCompat (OrientationCompat landscapeCompat) {
        mLandscapeCompat = landscapeCompat;
    }

    public void setPortraitCompat (OrientationCompat portraitCompat) {
        mPortraitCompat = portraitCompat;
    }

}

package jp.co.valvilio.pointpartner.app.devicecompat.model;

import e.b.e.g0.b_2;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseResponse;

/**
 * Compatibility result for each screen orientation.
 */
public class DeviceCompatResponse extends ApiCatalogueBaseResponse {

    @b_2 ("landscape")
    private OrientationCompat mLandscapeCompat;

    @b_2 ("portrait")
    private OrientationCompat mPortraitCompat;

    /**
     * Returns null unless a value was set, so check before reading compatible or message.
     */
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

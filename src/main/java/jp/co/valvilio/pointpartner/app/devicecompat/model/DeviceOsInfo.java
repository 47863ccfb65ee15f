package jp.co.valvilio.pointpartner.app.devicecompat.model;

import e.b.e.g0.b_2;

/**
 * release is a string and sdk an int, which is 0 until set.
 */
public class DeviceOsInfo {

    @b_2 ("release")
    private String release;

    @b_2 ("sdk")
    private int sdk;

    public String getRelease () {
        return this.release;
    }

    public int getSdk () {
        return this.sdk;
    }

    public void setRelease (String release) {
        this.release = release;
    }

    public void setSdk (int sdk) {
        this.sdk = sdk;
    }
}

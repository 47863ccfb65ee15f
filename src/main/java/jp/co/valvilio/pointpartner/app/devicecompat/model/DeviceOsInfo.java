/*
 * OS section of the compatibility request. release is a string, while sdk is an int, so it is sent
 * as a JSON number and reads 0 if it is never set.
 */
package jp.co.valvilio.pointpartner.app.devicecompat.model;

import com.google.gson.annotations.SerializedName;

public class DeviceOsInfo {

    @SerializedName ("release")
    private String release;

    @SerializedName ("sdk")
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

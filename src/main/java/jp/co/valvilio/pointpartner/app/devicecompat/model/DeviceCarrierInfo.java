/*
 * Carrier section of the compatibility request, mapped by Gson to the JSON keys mccmnc and name;
 * both values are strings and stay null until a setter is called.
 */
package jp.co.valvilio.pointpartner.app.devicecompat.model;

import com.google.gson.annotations.SerializedName;

public class DeviceCarrierInfo {

    @SerializedName ("mccmnc")
    private String mccmnc;

    @SerializedName ("name")
    private String name;

    public String getMccmnc () {
        return this.mccmnc;
    }

    public String getName () {
        return this.name;
    }

    public void setMccmnc (String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public void setName (String name) {
        this.name = name;
    }
}

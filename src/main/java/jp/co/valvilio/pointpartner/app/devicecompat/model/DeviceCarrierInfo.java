package jp.co.valvilio.pointpartner.app.devicecompat.model;

import e.b.e.g0.b_2;

/**
 * Plain holder for carrier details; both fields stay null until set.
 */
public class DeviceCarrierInfo {

    @b_2 ("mccmnc")
    private String mccmnc;

    @b_2 ("name")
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

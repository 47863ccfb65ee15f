/*
 * Holds six Gson-mapped strings that describe the device model. Each string is exposed by a plain
 * getter and setter with no checks. A field that is never set stays null.
 */
package jp.co.valvilio.pointpartner.app.devicecompat.model;

import com.google.gson.annotations.SerializedName;

/**
 * The device's model fields (android.os.Build) in the non-login compatibility check.
 */
public class DeviceModelInfo {

    /**
     * Each JSON key is written out and equals its field name, so the wire format stays fixed even
     * if a field is renamed.
     */
    @SerializedName ("brand")
    private String brand;

    @SerializedName ("device")
    private String device;

    @SerializedName ("display")
    private String display;

    @SerializedName ("manufacturer")
    private String manufacturer;

    @SerializedName ("model")
    private String model;

    @SerializedName ("product")
    private String product;

    public String getBrand () {
        return brand;
    }

    public String getDevice () {
        return device;
    }

    public String getDisplay () {
        return display;
    }

    public String getManufacturer () {
        return manufacturer;
    }

    public String getModel () {
        return model;
    }

    public String getProduct () {
        return product;
    }

    public void setBrand (String brand) {
        this.brand = brand;
    }

    public void setDevice (String device) {
        this.device = device;
    }

    public void setDisplay (String display) {
        this.display = display;
    }

    public void setManufacturer (String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel (String model) {
        this.model = model;
    }

    public void setProduct (String product) {
        this.product = product;
    }
}

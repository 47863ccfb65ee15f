/*
 * Display metrics section of the compatibility request. All five values are strings, so the caller
 * must turn the numeric density and pixel sizes into text before setting them.
 */
package jp.co.valvilio.pointpartner.app.devicecompat.model;

import com.google.gson.annotations.SerializedName;

public class DeviceDisplayInfo {

    /**
     * The JSON keys mix their casing, with densityDpi next to the lower-case heightpx and widthpx,
     * so a rename must keep each annotation exactly as written.
     */
    @SerializedName ("densityDpi")
    private String densityDpi;

    @SerializedName ("heightpx")
    private String heightpx;

    @SerializedName ("widthpx")
    private String widthpx;

    /**
     * The horizontal and vertical DPI values are sent separately, just as they are set.
     */
    @SerializedName ("xdpi")
    private String xdpi;

    @SerializedName ("ydpi")
    private String ydpi;

    public String getDensityDpi () {
        return this.densityDpi;
    }

    public String getHeightpx () {
        return this.heightpx;
    }

    public String getWidthpx () {
        return this.widthpx;
    }

    public String getXdpi () {
        return this.xdpi;
    }

    public String getYdpi () {
        return this.ydpi;
    }

    public void setDensityDpi (String densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setHeightpx (String heightpx) {
        this.heightpx = heightpx;
    }

    public void setWidthpx (String widthpx) {
        this.widthpx = widthpx;
    }

    public void setXdpi (String xdpi) {
        this.xdpi = xdpi;
    }

    public void setYdpi (String ydpi) {
        this.ydpi = ydpi;
    }

}

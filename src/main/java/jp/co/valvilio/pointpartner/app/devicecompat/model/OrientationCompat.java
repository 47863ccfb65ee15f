/*
 * Compatibility result for one screen orientation, filled in by Gson. compatible is an int, so a
 * missing key reads as 0, and message is null when it is absent.
 */
package jp.co.valvilio.pointpartner.app.devicecompat.model;

import com.google.gson.annotations.SerializedName;

public class OrientationCompat {

    @SerializedName ("compatible")
    private int compatible;

    @SerializedName ("message")
    private String message;

    public int getCompatible () {
        return compatible;
    }

    public String getMessage () {
        return message;
    }

    public void setCompatible (int compatible) {
        this.compatible = compatible;
    }

    public void setMessage (String message) {
        this.message = message;
    }

}

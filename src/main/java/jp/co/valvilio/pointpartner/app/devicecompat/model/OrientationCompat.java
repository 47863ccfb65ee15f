package jp.co.valvilio.pointpartner.app.devicecompat.model;

import e.b.e.g0.b_2;

/**
 * compatible is an int code, 0 until set; message may be null.
 */
public class OrientationCompat {

    @b_2 ("compatible")
    private int compatible;

    @b_2 ("message")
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

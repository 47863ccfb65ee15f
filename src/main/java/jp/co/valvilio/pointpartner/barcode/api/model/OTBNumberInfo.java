/*
 * Abstract value type whose concrete class, AutoParcelGson_OTBNumberInfo, supplies storage, JSON
 * mapping, parcelling and equality. Callers get instances through builder() and copy them through
 * edit().
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.List;

@AutoParcelGson
public abstract class OTBNumberInfo implements Parcelable {

    public static Builder builder() {
        // Returns an empty builder; build throws unless all six setters were called.
        return new AutoParcelGson_OTBNumberInfo.Builder();
    }

    abstract public String getResultStatus();

    abstract public List<String> getResultDetail();

    abstract public String getBarcodeNumber();

    abstract public String getRenewAfter();

    abstract public int getPointsUsable();

    abstract public String getVelriTiaLevel();

    public Builder edit() {
        // Starts a builder with every value of this instance set, so changing one field and
        // calling build gives a modified copy.
        return new AutoParcelGson_OTBNumberInfo.Builder(this);
    }

    abstract public static class Builder {
        abstract public Builder resultStatus(String resultStatus);

        abstract public Builder resultDetail(List<String> resultDetail);

        abstract public Builder barcodeNumber(String barcodeNumber);

        abstract public Builder renewAfter(String renewAfter);

        abstract public Builder pointsUsable(int pointsUsable);

        abstract public Builder velriTiaLevel(String velriTiaLevel);

        abstract public OTBNumberInfo build();
    }
}

/*
 * AutoParcelGson generates the concrete parcelable class. Values go in through the abstract
 * Builder, whose build returns the instance, and both getters return Result objects.
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * Reply of the mail-magazine permission API: its result status and detail.
 */
@AutoParcelGson
public abstract class MailMagazineResponse implements Parcelable {

    public static abstract class Builder {
        public abstract Builder resultStatus(Result resultStatus);

        public abstract Builder resultDetail(Result resultDetail);

        public abstract MailMagazineResponse build();
    }

    public abstract Result getResultStatus();

    public abstract Result getResultDetail();
}

/*
 * Parcelable value holding two strings, emailAddress and mobileEmail, handled by the
 * AutoParcelGson annotation. Create one through builder() and build, or start a new one from an
 * existing instance with edit.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetMailResult implements Parcelable {

    public static abstract class Builder {
        public abstract GetMailResult build();

        public abstract Builder emailAddress(String emailAddress);

        public abstract Builder mobileEmail(String mobileEmail);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetMailResult.Builder();
    }

    public abstract String getEmailAddress();

    public abstract String getMobileEmail();

    public Builder edit() {
        return new AutoParcelGson_GetMailResult.Builder(this);
    }
}

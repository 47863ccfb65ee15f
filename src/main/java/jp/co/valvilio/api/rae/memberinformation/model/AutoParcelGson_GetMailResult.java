/*
 * Holds a member's two mail addresses as an immutable value, filled by Gson from the JSON keys
 * emailAddress and mobileEmail, assembled by the nested Builder, or rebuilt by CREATOR from a
 * Parcel that writeToParcel wrote. The Builder and Parcel paths both end in the private
 * constructor, which rejects a null address. equals accepts any GetMailResult and compares through
 * its getters.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.Objects;

public final class AutoParcelGson_GetMailResult extends GetMailResult {

    /**
     * Android finds this public static field by name; createFromParcel passes the Parcel to the
     * private constructor, which reads the values back in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetMailResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetMailResult>() {
        @Override
        public AutoParcelGson_GetMailResult createFromParcel(final Parcel source) {
            return new AutoParcelGson_GetMailResult(source);
        }

        @Override
        public AutoParcelGson_GetMailResult[] newArray(final int size) {
            return new AutoParcelGson_GetMailResult[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_GetMailResult.class.getClassLoader();

    @SerializedName("emailAddress")
    private final String emailAddress;
    @SerializedName("mobileEmail")
    private final String mobileEmail;

    /**
     * A null from the Builder or from a Parcel fails here with a NullPointerException naming the
     * field.
     */
    private AutoParcelGson_GetMailResult(String emailAddress, String mobileEmail) {
        Objects.requireNonNull(emailAddress, "Null emailAddress");
        this.emailAddress = emailAddress;
        Objects.requireNonNull(mobileEmail, "Null mobileEmail");
        this.mobileEmail = mobileEmail;
    }

    private AutoParcelGson_GetMailResult(final Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL)
        );
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getMobileEmail() {
        return mobileEmail;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetMailResult) {
            GetMailResult that = (GetMailResult) o;
            return emailAddress.equals(that.getEmailAddress())
                    && mobileEmail.equals(that.getMobileEmail());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and then XORs in each field's hash, with int overflow wrapping: h
        // = (1000003 ^ e) * 1000003 ^ m for address hashes e and m, so field order matters.
        int h = 1;
        h *= 1000003;
        h ^= emailAddress.hashCode();
        h *= 1000003;
        h ^= mobileEmail.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "GetMailResult{emailAddress=" + emailAddress
                + ", mobileEmail=" + mobileEmail
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must stay in step with the Parcel constructor: email address first, then mobile address.
        dest.writeValue(getEmailAddress());
        dest.writeValue(getMobileEmail());
    }

    public static final class Builder extends GetMailResult.Builder {

        // One bit per property, in constructor order, marking which ones were set
        private final BitSet set$ = new BitSet();
        private String emailAddress;
        private String mobileEmail;

        public Builder() {}

        /**
         * Goes through the setters, so both bits are set and build() on an untouched copy
         * succeeds.
         */
        public Builder(GetMailResult source) {
            emailAddress(source.getEmailAddress());
            mobileEmail(source.getMobileEmail());
        }

        @Override
        public GetMailResult build() {
            // A setter sets its bit even for null, so a null passes here and fails in the
            // constructor. With only emailAddress set, cardinality is 1 and the message is
            // "Missing required properties: mobileEmail".
            if (set$.cardinality() < 2) {
                final String[] VALUES = {"emailAddress", "mobileEmail"};
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(VALUES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }

            return new AutoParcelGson_GetMailResult(emailAddress, mobileEmail);
        }

        @Override
        public GetMailResult.Builder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            set$.set(0);
            return this;
        }

        @Override
        public GetMailResult.Builder mobileEmail(String mobileEmail) {
            this.mobileEmail = mobileEmail;
            set$.set(1);
            return this;
        }
    }
}

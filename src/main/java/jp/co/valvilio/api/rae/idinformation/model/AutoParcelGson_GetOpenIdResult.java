/*
 * Immutable, Parcelable holder for a single openId string, filled from the JSON key openId, from a
 * Parcel or through the nested Builder. Both the Parcel and Builder paths run the private
 * constructor, which rejects null with NullPointerException, so equals, hashCode and toString need
 * no null checks.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

public final class AutoParcelGson_GetOpenIdResult extends GetOpenIdResult {

    public static final Parcelable.Creator<AutoParcelGson_GetOpenIdResult> CREATOR
        = new Parcelable.Creator<AutoParcelGson_GetOpenIdResult>() {
            @Override
            public AutoParcelGson_GetOpenIdResult createFromParcel(Parcel in) {
                return new AutoParcelGson_GetOpenIdResult(in);
            }

            @Override
            public AutoParcelGson_GetOpenIdResult[] newArray(int size) {
                return new AutoParcelGson_GetOpenIdResult[size];
            }
        };

    /**
     * Class loader passed to Parcel.readValue when the openId string is read back.
     */
    private static final ClassLoader CL = AutoParcelGson_GetOpenIdResult.class.getClassLoader();

    @SerializedName("openId")
    private final String openId;

    private AutoParcelGson_GetOpenIdResult(
        String openId) {
        if (openId == null) {
            throw new NullPointerException("Null openId");
        }
        this.openId = openId;
    }

    @Override public String getOpenId() {
        return openId;
    }

    @Override public String toString() {
        return "GetOpenIdResult{"
            + "openId=" + openId
            + "}";
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any GetOpenIdResult with the same string is equal, whatever its concrete class, because
        // the comparison goes through getOpenId.
        if (o instanceof GetOpenIdResult) {
            GetOpenIdResult that = (GetOpenIdResult) o;
            return (this.openId.equals(that.getOpenId()));
        }
        return false;
    }

    /**
     * With openId "a" (hash 97) this yields 1000003 XOR 97 = 999970, the same value
     * equals-consistent instances share.
     */
    @Override public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= openId.hashCode();
        return h;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(openId);
    }

    /**
     * Reads back the single value that writeToParcel wrote; a null value makes the constructor
     * throw.
     */
    private AutoParcelGson_GetOpenIdResult(Parcel in) {
        this(
            (String) in.readValue(CL)
        );
    }

    /**
     * Bit 0 of set$ records whether openId was assigned; assigning null still sets the bit.
     */
    public static final class Builder extends GetOpenIdResult.Builder {
        private String openId;
        private final BitSet set$ = new BitSet();
        public Builder() {
        }
        public Builder(GetOpenIdResult source) {
            openId(source.getOpenId());
        }

        @Override
        public GetOpenIdResult.Builder openId(String value) {
            this.openId = value;
            set$.set(0);
            return this;
        }

        @Override
        public GetOpenIdResult build() {
            // An unassigned openId produces "Missing required properties: openId", while a null
            // that was assigned is rejected later by the constructor.
            if (set$.cardinality() < 1) {
                String[] REQUIRED_NAMES = {"openId"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)){
                        missing.append(' ').append(REQUIRED_NAMES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetOpenIdResult(
                this.openId);
        }
    }

}

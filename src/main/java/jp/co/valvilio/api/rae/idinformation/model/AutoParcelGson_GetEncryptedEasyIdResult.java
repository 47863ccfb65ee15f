/*
 * Immutable, Parcelable holder for a single easyId string, filled from the JSON key easyId, from a
 * Parcel or through the nested Builder. The Parcel and Builder paths both end in the private
 * constructor, which throws NullPointerException on a null value, so the other methods use the
 * field without null checks. One value is written to and read from the Parcel, so the two sides
 * stay in step.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

public final class AutoParcelGson_GetEncryptedEasyIdResult extends GetEncryptedEasyIdResult {

    public static final Parcelable.Creator<AutoParcelGson_GetEncryptedEasyIdResult> CREATOR
        = new Parcelable.Creator<AutoParcelGson_GetEncryptedEasyIdResult>() {
            @Override
            public AutoParcelGson_GetEncryptedEasyIdResult createFromParcel(Parcel in) {
                return new AutoParcelGson_GetEncryptedEasyIdResult(in);
            }

            @Override
            public AutoParcelGson_GetEncryptedEasyIdResult[] newArray(int size) {
                return new AutoParcelGson_GetEncryptedEasyIdResult[size];
            }
        };

    /**
     * Class loader passed to Parcel.readValue when the stored string is read back.
     */
    private static final ClassLoader CL = AutoParcelGson_GetEncryptedEasyIdResult.class.getClassLoader();

    @SerializedName("easyId")
    private final String easyId;

    private AutoParcelGson_GetEncryptedEasyIdResult(
        String easyId) {
        if (easyId == null) {
            throw new NullPointerException("Null easyId");
        }
        this.easyId = easyId;
    }

    @Override public String getEasyId() {
        return easyId;
    }

    @Override public String toString() {
        return "GetEncryptedEasyIdResult{"
            + "easyId=" + easyId
            + "}";
    }

    /**
     * Compares with any GetEncryptedEasyIdResult through getEasyId, so an instance of another
     * subclass holding the same string counts as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetEncryptedEasyIdResult) {
            GetEncryptedEasyIdResult that = (GetEncryptedEasyIdResult) o;
            return (this.easyId.equals(that.getEasyId()));
        }
        return false;
    }

    /**
     * For easyId "a", whose hash is 97, the result is 1000003 XOR 97 = 999970.
     */
    @Override public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= easyId.hashCode();
        return h;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(easyId);
    }

    /**
     * A null read from the parcel reaches the constructor and raises NullPointerException.
     */
    private AutoParcelGson_GetEncryptedEasyIdResult(Parcel in) {
        this(
            (String) in.readValue(CL)
        );
    }

    /**
     * Builder that records in bit 0 of set$ whether easyId was assigned, even when it was assigned
     * null.
     */
    public static final class Builder extends GetEncryptedEasyIdResult.Builder {
        private String easyId;
        private final BitSet set$ = new BitSet();
        public Builder() {
        }
        public Builder(GetEncryptedEasyIdResult source) {
            easyId(source.getEasyId());
        }

        @Override
        public GetEncryptedEasyIdResult.Builder easyId(String value) {
            this.easyId = value;
            set$.set(0);
            return this;
        }

        @Override
        public GetEncryptedEasyIdResult build() {
            // If easyId was never assigned, the message is "Missing required properties: easyId";
            // an assigned null passes this check and fails in the constructor instead.
            if (set$.cardinality() < 1) {
                String[] REQUIRED_NAMES = {"easyId"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)){
                        missing.append(' ').append(REQUIRED_NAMES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetEncryptedEasyIdResult(
                this.easyId);
        }
    }

}

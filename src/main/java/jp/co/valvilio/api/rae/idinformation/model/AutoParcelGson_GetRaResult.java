/*
 * Immutable, Parcelable holder for a single ra string, filled from the JSON key ra, from a Parcel
 * or through the nested Builder. The private constructor that both the Parcel and Builder paths
 * use rejects null, so the remaining methods dereference the field directly.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

public final class AutoParcelGson_GetRaResult extends GetRaResult {

    public static final Parcelable.Creator<AutoParcelGson_GetRaResult> CREATOR
        = new Parcelable.Creator<AutoParcelGson_GetRaResult>() {
            @Override
            public AutoParcelGson_GetRaResult createFromParcel(Parcel in) {
                return new AutoParcelGson_GetRaResult(in);
            }

            @Override
            public AutoParcelGson_GetRaResult[] newArray(int size) {
                return new AutoParcelGson_GetRaResult[size];
            }
        };

    /**
     * Class loader passed to Parcel.readValue when the ra string is read back.
     */
    private static final ClassLoader CL = AutoParcelGson_GetRaResult.class.getClassLoader();

    @SerializedName("ra")
    private final String ra;

    private AutoParcelGson_GetRaResult(
        String ra) {
        if (ra == null) {
            throw new NullPointerException("Null ra");
        }
        this.ra = ra;
    }

    @Override public String getRa() {
        return ra;
    }

    @Override public String toString() {
        return "GetRaResult{"
            + "ra=" + ra
            + "}";
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality covers any GetRaResult with the same string through getRa, not only instances
        // of this class.
        if (o instanceof GetRaResult) {
            GetRaResult that = (GetRaResult) o;
            return (this.ra.equals(that.getRa()));
        }
        return false;
    }

    /**
     * For ra "a" (hash 97) the hash is 1000003 XOR 97 = 999970.
     */
    @Override public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= ra.hashCode();
        return h;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(ra);
    }

    /**
     * Reads the one value writeToParcel stored; a null value fails in the constructor with
     * NullPointerException.
     */
    private AutoParcelGson_GetRaResult(Parcel in) {
        this(
            (String) in.readValue(CL)
        );
    }

    /**
     * set$ bit 0 records that ra was assigned, including an assignment of null.
     */
    public static final class Builder extends GetRaResult.Builder {
        private String ra;
        private final BitSet set$ = new BitSet();
        public Builder() {
        }
        public Builder(GetRaResult source) {
            ra(source.getRa());
        }

        @Override
        public GetRaResult.Builder ra(String value) {
            this.ra = value;
            set$.set(0);
            return this;
        }

        @Override
        public GetRaResult build() {
            // Never assigning ra gives "Missing required properties: ra"; an assigned null instead
            // fails in the constructor.
            if (set$.cardinality() < 1) {
                String[] REQUIRED_NAMES = {"ra"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)){
                        missing.append(' ').append(REQUIRED_NAMES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetRaResult(
                this.ra);
        }
    }

}

/*
 * Immutable, Parcelable value holding three BigDecimal point balances, filled from JSON through
 * the SerializedName keys, through the nested Builder, or from a Parcel. The Builder and Parcel
 * paths both end in the private validating constructor, which rejects nulls, so toString, equals
 * and hashCode use the fields without null checks. writeToParcel and the Parcel constructor must
 * keep the same field order, because Parcel values are read back by position.
 */
package jp.co.valvilio.api.rae.globalpoint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.BitSet;

public final class AutoParcelGson_GetAccountResult extends GetAccountResult {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; createFromParcel delegates to the
     * private Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetAccountResult> CREATOR
        = new Parcelable.Creator<AutoParcelGson_GetAccountResult>() {
            @Override
            public AutoParcelGson_GetAccountResult createFromParcel(Parcel in) {
                return new AutoParcelGson_GetAccountResult(in);
            }

            @Override
            public AutoParcelGson_GetAccountResult[] newArray(int size) {
                return new AutoParcelGson_GetAccountResult[size];
            }
        };

    /**
     * Class loader passed to Parcel.readValue so it can resolve the classes of the stored values.
     */
    private static final ClassLoader CL = AutoParcelGson_GetAccountResult.class.getClassLoader();

    /**
     * Gson maps the JSON key stdPoint to this field, and the next two fields take pendingStdPoint
     * and termPoint the same way.
     */
    @SerializedName("stdPoint")
    private final BigDecimal fixedPoints;

    @SerializedName("pendingStdPoint")
    private final BigDecimal pendingPoints;

    @SerializedName("termPoint")
    private final BigDecimal limitedTimePoints;

    /**
     * Checks the arguments in declaration order, so when several are null the exception names the
     * first one, for example fixedPoints before pendingPoints.
     */
    private AutoParcelGson_GetAccountResult(
        BigDecimal fixedPoints,
        BigDecimal pendingPoints,
        BigDecimal limitedTimePoints) {
        if (fixedPoints == null) {
            throw new NullPointerException("Null fixedPoints");
        }
        this.fixedPoints = fixedPoints;
        if (pendingPoints == null) {
            throw new NullPointerException("Null pendingPoints");
        }
        this.pendingPoints = pendingPoints;
        if (limitedTimePoints == null) {
            throw new NullPointerException("Null limitedTimePoints");
        }
        this.limitedTimePoints = limitedTimePoints;
    }

    @Override public BigDecimal getFixedPoints() {
        return fixedPoints;
    }

    @Override public BigDecimal getPendingPoints() {
        return pendingPoints;
    }

    @Override public BigDecimal getLimitedTimePoints() {
        return limitedTimePoints;
    }

    @Override public String toString() {
        return "GetAccountResult{"
            + "fixedPoints=" + fixedPoints + ", "
            + "pendingPoints=" + pendingPoints + ", "
            + "limitedTimePoints=" + limitedTimePoints
            + "}";
    }

    /**
     * Accepts any GetAccountResult, not only this class, and compares through its getters;
     * BigDecimal.equals also compares scale, so balances of 1.0 and 1.00 make two results unequal.
     */
    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetAccountResult) {
            GetAccountResult that = (GetAccountResult) o;
            return (this.fixedPoints.equals(that.getFixedPoints()))
                && (this.pendingPoints.equals(that.getPendingPoints()))
                && (this.limitedTimePoints.equals(that.getLimitedTimePoints()));
        }
        return false;
    }

    /**
     * Multiplies by 1000003 before XOR-ing in each field, so field order affects the hash; it uses
     * the same three fields as equals, which keeps equal results at equal hashes.
     */
    @Override public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= fixedPoints.hashCode();
        h *= 1000003;
        h ^= pendingPoints.hashCode();
        h *= 1000003;
        h ^= limitedTimePoints.hashCode();
        return h;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these three values back in this same order; reordering either
     * side would swap balances between fields.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(fixedPoints);
        dest.writeValue(pendingPoints);
        dest.writeValue(limitedTimePoints);
    }

    /**
     * Goes through the validating constructor, so a parcel holding a null value fails with
     * NullPointerException instead of producing a partial result.
     */
    private AutoParcelGson_GetAccountResult(Parcel in) {
        this(
            (BigDecimal) in.readValue(CL),
            (BigDecimal) in.readValue(CL),
            (BigDecimal) in.readValue(CL)
        );
    }

    /**
     * Mutable builder that records in set$ which properties were assigned: bit 0 for fixedPoints,
     * bit 1 for pendingPoints, bit 2 for limitedTimePoints.
     */
    public static final class Builder extends GetAccountResult.Builder {
        private BigDecimal fixedPoints;
        private BigDecimal pendingPoints;
        private BigDecimal limitedTimePoints;
        private final BitSet set$ = new BitSet();
        public Builder() {
        }
        /**
         * Copies all three values from source, marking every bit, so build succeeds at once unless
         * a value was null or is later set to null.
         */
        public Builder(GetAccountResult source) {
            fixedPoints(source.getFixedPoints());
            pendingPoints(source.getPendingPoints());
            limitedTimePoints(source.getLimitedTimePoints());
        }

        /**
         * Marks the property as set even when value is null; such a null passes the
         * missing-property check in build and is caught by the constructor instead.
         */
        @Override
        public GetAccountResult.Builder fixedPoints(BigDecimal value) {
            this.fixedPoints = value;
            set$.set(0);
            return this;
        }

        @Override
        public GetAccountResult.Builder pendingPoints(BigDecimal value) {
            this.pendingPoints = value;
            set$.set(1);
            return this;
        }

        @Override
        public GetAccountResult.Builder limitedTimePoints(BigDecimal value) {
            this.limitedTimePoints = value;
            set$.set(2);
            return this;
        }

        @Override
        public GetAccountResult build() {
            // Fewer than three set bits means some property was never assigned; with only
            // fixedPoints set, the message becomes "Missing required properties: pendingPoints
            // limitedTimePoints", each name preceded by a space.
            if (set$.cardinality() < 3) {
                String[] REQUIRED_NAMES = {"fixedPoints", "pendingPoints", "limitedTimePoints"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (!set$.get(i)){
                        missing.append(' ').append(REQUIRED_NAMES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetAccountResult(
                this.fixedPoints,
                this.pendingPoints,
                this.limitedTimePoints);
        }
    }

}

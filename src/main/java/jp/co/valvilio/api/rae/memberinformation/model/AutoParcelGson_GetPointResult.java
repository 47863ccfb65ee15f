/*
 * Holds a member's point balances, rank and cash amount as an immutable value made of five ints
 * and a required RankType. Gson fills the fields from JSON keys that differ from the field names,
 * the Builder requires each of the six properties to be set explicitly before build(), and CREATOR
 * rebuilds an instance from a Parcel in writeToParcel's order. The Builder and Parcel paths share
 * the private constructor, where only rank is null-checked because the rest are primitives. equals
 * and hashCode cover all six properties, including the deprecated pendingPoints.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.Objects;

public final class AutoParcelGson_GetPointResult extends GetPointResult {

    public static final Parcelable.Creator<AutoParcelGson_GetPointResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetPointResult>() {
        @Override
        public AutoParcelGson_GetPointResult createFromParcel(final Parcel source) {
            return new AutoParcelGson_GetPointResult(source);
        }

        @Override
        public AutoParcelGson_GetPointResult[] newArray(final int size) {
            return new AutoParcelGson_GetPointResult[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_GetPointResult.class.getClassLoader();

    /**
     * The JSON keys fixedPoint, temporaryPoint, futurePoint, limitedPoint and cash map to
     * fixedPoints, pendingPoints, futurePoints, limitedTimePoints and rakutenCash.
     */
    @SerializedName("fixedPoint")
    private final int fixedPoints;
    @SerializedName("temporaryPoint")
    private final int pendingPoints;
    @SerializedName("futurePoint")
    private final int futurePoints;
    @SerializedName("limitedPoint")
    private final int limitedTimePoints;
    @SerializedName("rank")
    private final RankType rank;
    @SerializedName("cash")
    private final int rakutenCash;

    private AutoParcelGson_GetPointResult(int fixedPoints, int pendingPoints, int futurePoints, int limitedTimePoints, RankType rank, int rakutenCash) {
        this.fixedPoints = fixedPoints;
        this.pendingPoints = pendingPoints;
        this.futurePoints = futurePoints;
        this.limitedTimePoints = limitedTimePoints;
        Objects.requireNonNull(rank, "Null rank");
        this.rank = rank;
        this.rakutenCash = rakutenCash;
    }

    /**
     * Each readValue returns an Object; an (int) cast unboxes it as an Integer, so a null or
     * non-Integer entry throws here. The rank entry is read back with CL as its class loader.
     */
    private AutoParcelGson_GetPointResult(final Parcel in) {
        this(
                (int) in.readValue(CL),
                (int) in.readValue(CL),
                (int) in.readValue(CL),
                (int) in.readValue(CL),
                (RankType) in.readValue(CL),
                (int) in.readValue(CL)
        );
    }

    @Override
    public int getFixedPoints() {
        return fixedPoints;
    }

    @Override
    public int getFuturePoints() {
        return futurePoints;
    }

    @Override
    public int getLimitedTimePoints() {
        return limitedTimePoints;
    }

    /**
     * Although deprecated, this value is still compared in equals, folded into hashCode, printed
     * and written to the Parcel.
     */
    @Override
    @Deprecated
    public int getPendingPoints() {
        return pendingPoints;
    }

    @Override
    public int getRakutenCash() {
        return rakutenCash;
    }

    @Override
    public RankType getRank() {
        return rank;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetPointResult) {
            GetPointResult that = (GetPointResult) o;
            // The ints compare with == and rank compares with equals; any GetPointResult with
            // matching getter values is equal.
            return fixedPoints == that.getFixedPoints()
                    && pendingPoints == that.getPendingPoints()
                    && futurePoints == that.getFuturePoints()
                    && limitedTimePoints == that.getLimitedTimePoints()
                    && rank.equals(that.getRank())
                    && rakutenCash == that.getRakutenCash();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the six values in field order, multiplying by 1000003 (wrapping on overflow)
        // before each XOR, with each int used as its own hash. When every int is 0, h is 1
        // multiplied by 1000003 six times, with rank's hash XORed in after the fifth
        // multiplication.
        int h = 1;
        h *= 1000003;
        h ^= fixedPoints;
        h *= 1000003;
        h ^= pendingPoints;
        h *= 1000003;
        h ^= futurePoints;
        h *= 1000003;
        h ^= limitedTimePoints;
        h *= 1000003;
        h ^= rank.hashCode();
        h *= 1000003;
        h ^= rakutenCash;
        return h;
    }

    @Override
    public String toString() {
        return "GetPointResult{fixedPoints=" + fixedPoints
                + ", pendingPoints=" + pendingPoints
                + ", futurePoints=" + futurePoints
                + ", limitedTimePoints=" + limitedTimePoints
                + ", rank=" + rank
                + ", rakutenCash=" + rakutenCash
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Every value except rank is boxed as an Integer; the Parcel constructor reads them back
        // in this same order.
        dest.writeValue(getFixedPoints());
        dest.writeValue(getPendingPoints());
        dest.writeValue(getFuturePoints());
        dest.writeValue(getLimitedTimePoints());
        dest.writeValue(getRank());
        dest.writeValue(getRakutenCash());
    }

    public static final class Builder extends GetPointResult.Builder {

        // One bit per property, in constructor order, marking which ones were set
        private final BitSet set$ = new BitSet();
        /**
         * Primitive fields start at 0, but 0 does not count as set; only the setters flip the bits
         * that build() checks.
         */
        private int fixedPoints;
        private int pendingPoints;
        private int futurePoints;
        private int limitedTimePoints;
        private RankType rank;
        private int rakutenCash;

        public Builder() {}

        /**
         * Copying through the setters sets every bit, including the one for the deprecated
         * pendingPoints.
         */
        public Builder(GetPointResult source) {
            fixedPoints(source.getFixedPoints());
            pendingPoints(source.getPendingPoints());
            futurePoints(source.getFuturePoints());
            limitedTimePoints(source.getLimitedTimePoints());
            rank(source.getRank());
            rakutenCash(source.getRakutenCash());
        }

        @Override
        public GetPointResult build() {
            // All six bits are required, in constructor order: fixedPoints 0, pendingPoints 1,
            // futurePoints 2, limitedTimePoints 3, rank 4, rakutenCash 5. A Builder given
            // everything except pendingPoints has cardinality 5 and throws "Missing required
            // properties: pendingPoints".
            if (set$.cardinality() < 6) {
                final String[] VALUES = {"fixedPoints", "pendingPoints", "futurePoints", "limitedTimePoints", "rank", "rakutenCash"};
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(VALUES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }

            return new AutoParcelGson_GetPointResult(fixedPoints, pendingPoints, futurePoints, limitedTimePoints, rank, rakutenCash);
        }

        @Override
        public GetPointResult.Builder fixedPoints(int fixedPoints) {
            this.fixedPoints = fixedPoints;
            set$.set(0);
            return this;
        }

        @Override
        public GetPointResult.Builder futurePoints(int futurePoints) {
            this.futurePoints = futurePoints;
            set$.set(2);
            return this;
        }

        @Override
        public GetPointResult.Builder limitedTimePoints(int limitedTimePoints) {
            this.limitedTimePoints = limitedTimePoints;
            set$.set(3);
            return this;
        }

        @Override
        public GetPointResult.Builder pendingPoints(int pendingPoints) {
            this.pendingPoints = pendingPoints;
            set$.set(1);
            return this;
        }

        @Override
        public GetPointResult.Builder rakutenCash(int rakutenCash) {
            this.rakutenCash = rakutenCash;
            set$.set(5);
            return this;
        }

        /**
         * Sets bit 4 even for null, so a null rank passes build()'s check and then fails in the
         * constructor with "Null rank".
         */
        @Override
        public GetPointResult.Builder rank(RankType rank) {
            this.rank = rank;
            set$.set(4);
            return this;
        }
    }
}

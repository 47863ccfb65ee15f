/*
 * Wraps a single required PointSummary read from the JSON key data, so it can be held, compared
 * and passed through a Parcel. The Builder and the Parcel constructor both end in the private
 * constructor, which rejects null. Equality, hashing and toString delegate to the PointSummary.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.Objects;

public final class AutoParcelGson_GetPointSummaryResult extends GetPointSummaryResult {

    public static final Parcelable.Creator<AutoParcelGson_GetPointSummaryResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetPointSummaryResult>() {
        @Override
        public AutoParcelGson_GetPointSummaryResult createFromParcel(final Parcel source) {
            return new AutoParcelGson_GetPointSummaryResult(source);
        }

        @Override
        public AutoParcelGson_GetPointSummaryResult[] newArray(final int size) {
            return new AutoParcelGson_GetPointSummaryResult[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_GetPointSummaryResult.class.getClassLoader();

    /**
     * The JSON key is data, while the field and the getter use the name pointSummary.
     */
    @SerializedName("data")
    private final PointSummary pointSummary;

    private AutoParcelGson_GetPointSummaryResult(PointSummary pointSummary) {
        Objects.requireNonNull(pointSummary, "Null pointSummary");
        this.pointSummary = pointSummary;
    }

    /**
     * Reads the one value writeToParcel wrote, with CL as the class loader for the stored value's
     * class; the cast fails if the entry is another type.
     */
    private AutoParcelGson_GetPointSummaryResult(final Parcel in) {
        this(
                (PointSummary) in.readValue(CL)
        );
    }

    @Override
    public PointSummary getPointSummary() {
        return pointSummary;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetPointSummaryResult) {
            GetPointSummaryResult that = (GetPointSummaryResult) o;
            return pointSummary.equals(that.getPointSummary());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With one field the fold reduces to h = 1000003 ^ pointSummary.hashCode(); when the
        // summary's hash is 0, the result is 1000003.
        int h = 1;
        h *= 1000003;
        h ^= pointSummary.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "GetPointSummaryResult{pointSummary=" + pointSummary
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This single write is mirrored by the one readValue in the Parcel constructor.
        dest.writeValue(getPointSummary());
    }

    public static final class Builder extends GetPointSummaryResult.Builder {

        // One bit per property, marking which ones were set
        private final BitSet set$ = new BitSet();
        private PointSummary pointSummary;

        public Builder() {}

        /**
         * Copying through the setter marks the bit, so build() on the copy succeeds when the
         * source's summary is non-null.
         */
        public Builder(GetPointSummaryResult source) {
            pointSummary(source.getPointSummary());
        }

        @Override
        public GetPointSummaryResult build() {
            // With one property, the check passes exactly when pointSummary(...) has been called,
            // even with null; a fresh Builder throws "Missing required properties: pointSummary".
            if (set$.cardinality() < 1) {
                final String[] VALUES = {"pointSummary"};
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(VALUES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }

            return new AutoParcelGson_GetPointSummaryResult(pointSummary);
        }

        @Override
        public GetPointSummaryResult.Builder pointSummary(PointSummary pointSummary) {
            this.pointSummary = pointSummary;
            set$.set(0);
            return this;
        }
    }
}

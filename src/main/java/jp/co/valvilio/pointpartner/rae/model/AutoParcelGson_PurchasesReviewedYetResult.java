/*
 * Concrete, immutable form of the result, holding one count. Equality, hashing and toString depend
 * on that count alone. As a Parcelable it writes the count as a boxed value, and CREATOR reads it
 * back through the private Parcel constructor. Its Builder records in a BitSet whether count was
 * given, so build fails rather than quietly using the default 0.
 */
package jp.co.valvilio.pointpartner.rae.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

public final class AutoParcelGson_PurchasesReviewedYetResult extends PurchasesReviewedYetResult {
    private final int count;

    @Override
    @SerializedName("count")
    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof PurchasesReviewedYetResult) {
            PurchasesReviewedYetResult that = (PurchasesReviewedYetResult) o;
            // Any PurchasesReviewedYetResult with the same count is equal, not only this class,
            // because the other side is read through its getter.
            return (this.count == that.getCount());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For count 5 the hash is 1000003 ^ 5, which is 1000006.
        int h$ = 1000003;
        h$ ^= this.count;
        return h$;
    }

    @Override
    public String toString() {
        return "PurchasesReviewedYetResult{"
                + "count=" + count
                + "}";
    }

    private AutoParcelGson_PurchasesReviewedYetResult(
            int count) {
        this.count = count;
    }

    private static final ClassLoader CL = AutoParcelGson_PurchasesReviewedYetResult.class.getClassLoader();

    /**
     * Reads back the single value in the order writeToParcel wrote it, and the Integer is unboxed
     * for the int constructor.
     */
    private AutoParcelGson_PurchasesReviewedYetResult(Parcel in) {
        this(
                (Integer) in.readValue(CL)
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(count);
    }

    public static final Parcelable.Creator<AutoParcelGson_PurchasesReviewedYetResult> CREATOR =
            new Parcelable.Creator<AutoParcelGson_PurchasesReviewedYetResult>() {
                @Override
                public AutoParcelGson_PurchasesReviewedYetResult createFromParcel(Parcel source) {
                    return new AutoParcelGson_PurchasesReviewedYetResult(source);
                }

                @Override
                public AutoParcelGson_PurchasesReviewedYetResult[] newArray(int size) {
                    return new AutoParcelGson_PurchasesReviewedYetResult[size];
                }
            };

    public static final class Builder extends PurchasesReviewedYetResult.Builder {
        private final BitSet setFlags = new BitSet();
        private int count;

        public Builder() {
        }

        @Override
        public PurchasesReviewedYetResult.Builder count(int count) {
            this.count = count;
            // Bit 0 stands for count, so even an explicit count(0) is marked as given.
            setFlags.set(0);
            return this;
        }

        @Override
        public PurchasesReviewedYetResult build() {
            // With count unset, the loop collects its name and the message reads "Missing required
            // properties: count".
            if (setFlags.cardinality() < 1) {
                String[] propertyNames = {"count"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!setFlags.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_PurchasesReviewedYetResult(count);
        }

        /**
         * Copies an existing result's count, which also marks it as set.
         */
        public Builder(PurchasesReviewedYetResult instance) {
            count(instance.getCount());
        }
    }
}

/*
 * Immutable, Parcelable implementation of PointSummary whose fields carry Gson @SerializedName
 * keys, so one object can be filled from JSON, passed between Android components in a Parcel, or
 * built by hand. The Builder collects values and tracks nine required properties in a bit set.
 * build passes them to the private constructor, which also rejects a null accountNumber or
 * limitedTimePointDetails. writeToParcel and the Parcel constructor must handle the ten values in
 * the same order, and CREATOR is the entry point Android uses to rebuild instances. equals and
 * hashCode use all ten values, and responseDateTime is the only one allowed to be null.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.ZonedDateTime;

public final class AutoParcelGson_PointSummary extends PointSummary {
    /**
     * Android looks up this static field to recreate objects from a Parcel; createFromParcel
     * delegates to the private Parcel constructor below.
     */
    public static final Parcelable.Creator<AutoParcelGson_PointSummary> CREATOR = new Parcelable.Creator<AutoParcelGson_PointSummary>() {
        @Override
        public AutoParcelGson_PointSummary createFromParcel(Parcel parcel) {
            return new AutoParcelGson_PointSummary(parcel);
        }

        @Override
        public AutoParcelGson_PointSummary[] newArray(int size) {
            return new AutoParcelGson_PointSummary[size];
        }
    };
    /**
     * Class loader handed to every readValue call so that nested values such as
     * LimitedTimePointDetails can be resolved when unparcelling.
     */
    private static final ClassLoader CL = AutoParcelGson_PointSummary.class.getClassLoader();
    /**
     * JSON keys differ from the field names; Gson uses these annotations to map, for example,
     * total_point into totalPoints.
     */
    @SerializedName("account_number")
    private final String accountNumber;
    @SerializedName("total_point")
    private final int totalPoints;
    @SerializedName("rakuten_super_point")
    private final int rakutenSuperPoints;
    @SerializedName("in_fixed_std_point")
    private final int fixedPoints;
    @SerializedName("in_unfixed_std_point")
    private final int pendingPoints;
    @SerializedName("in_term_point")
    private final int limitedTimePoints;
    @SerializedName("term_point_details")
    private final LimitedTimePointDetails limitedTimePointDetails;
    @SerializedName("rakuten_cash")
    private final int rakutenCash;
    @SerializedName("sec_able_point")
    private final int useablePoints;
    /**
     * This is the only reference field with no null check, so a summary without a response time is
     * valid.
     */
    @SerializedName("res_time")
    private final ZonedDateTime responseDateTime;

    /**
     * Both build and the Parcel constructor pass values in this argument order. The two reference
     * checks make a null accountNumber or limitedTimePointDetails fail here with a
     * NullPointerException, even though the Builder accepts such a null and marks the property as
     * set.
     */
    private AutoParcelGson_PointSummary(String accountNumber, int totalPoints, int rakutenSuperPoints, int fixedPoints, int pendingPoints, int limitedTimePoints, LimitedTimePointDetails limitedTimePointDetails, int rakutenCash, int useablePoints, ZonedDateTime responseDateTime) {
        if (accountNumber == null) {
            throw new NullPointerException("Null accountNumber");
        }
        this.accountNumber = accountNumber;
        this.totalPoints = totalPoints;
        this.rakutenSuperPoints = rakutenSuperPoints;
        this.fixedPoints = fixedPoints;
        this.pendingPoints = pendingPoints;
        this.limitedTimePoints = limitedTimePoints;
        if (limitedTimePointDetails == null) {
            throw new NullPointerException("Null limitedTimePointDetails");
        }
        this.limitedTimePointDetails = limitedTimePointDetails;
        this.rakutenCash = rakutenCash;
        this.useablePoints = useablePoints;
        this.responseDateTime = responseDateTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any PointSummary, not just this class, and compares through its getters, so
        // another implementation holding the same values is equal.
        if (!(obj instanceof PointSummary)) {
            return false;
        }
        PointSummary pointSummary = (PointSummary) obj;
        // The string and the details object are compared with equals, the ints with !=; the first
        // mismatch returns false.
        if (!this.accountNumber.equals(pointSummary.getAccountNumber()) || this.totalPoints != pointSummary.getTotalPoints() || this.rakutenSuperPoints != pointSummary.getRakutenSuperPoints() || this.fixedPoints != pointSummary.getFixedPoints() || this.pendingPoints != pointSummary.getPendingPoints() || this.limitedTimePoints != pointSummary.getLimitedTimePoints() || !this.limitedTimePointDetails.equals(pointSummary.getLimitedTimePointDetails()) || this.rakutenCash != pointSummary.getRakutenCash() || this.useablePoints != pointSummary.getUseablePoints()) {
            return false;
        }
        // responseDateTime may be null, so this comparison is null-safe: two nulls match, while a
        // null and a value do not.
        ZonedDateTime responseDateTime = this.responseDateTime;
        return responseDateTime == null ? pointSummary.getResponseDateTime() == null : responseDateTime.equals(pointSummary.getResponseDateTime());
    }

    @Override
    public String getAccountNumber() {
        return this.accountNumber;
    }

    @Override
    public int getFixedPoints() {
        return this.fixedPoints;
    }

    @Override
    public LimitedTimePointDetails getLimitedTimePointDetails() {
        return this.limitedTimePointDetails;
    }

    @Override
    public int getLimitedTimePoints() {
        return this.limitedTimePoints;
    }

    @Override
    public int getPendingPoints() {
        return this.pendingPoints;
    }

    @Override
    public int getRakutenCash() {
        return this.rakutenCash;
    }

    @Override
    public int getRakutenSuperPoints() {
        return this.rakutenSuperPoints;
    }

    @Override
    public ZonedDateTime getResponseDateTime() {
        return this.responseDateTime;
    }

    @Override
    public int getTotalPoints() {
        return this.totalPoints;
    }

    @Override
    public int getUseablePoints() {
        return this.useablePoints;
    }

    @Override
    public int hashCode() {
        // Folds each field into the running value by XOR and then multiplication by 1000003, in
        // the same field order as equals. The int products wrap on overflow, which does no harm to
        // a hash. Equal objects feed in equal values and so get equal codes.
        int hashCode = (((((((((((((((((this.accountNumber.hashCode() ^ 1000003) * 1000003) ^ this.totalPoints) * 1000003) ^ this.rakutenSuperPoints) * 1000003) ^ this.fixedPoints) * 1000003) ^ this.pendingPoints) * 1000003) ^ this.limitedTimePoints) * 1000003) ^ this.limitedTimePointDetails.hashCode()) * 1000003) ^ this.rakutenCash) * 1000003) ^ this.useablePoints) * 1000003;
        ZonedDateTime responseDateTime = this.responseDateTime;
        // A null responseDateTime contributes 0, mirroring the null-safe comparison in equals.
        return hashCode ^ (responseDateTime == null ? 0 : responseDateTime.hashCode());
    }

    @Override
    public String toString() {
        // Output looks like PointSummary{accountNumber=..., totalPoints=..., ...}, and a null
        // responseDateTime prints as null.
        StringBuilder builder = new StringBuilder("PointSummary{accountNumber=");
        builder.append(this.accountNumber);
        builder.append(", totalPoints=");
        builder.append(this.totalPoints);
        builder.append(", rakutenSuperPoints=");
        builder.append(this.rakutenSuperPoints);
        builder.append(", fixedPoints=");
        builder.append(this.fixedPoints);
        builder.append(", pendingPoints=");
        builder.append(this.pendingPoints);
        builder.append(", limitedTimePoints=");
        builder.append(this.limitedTimePoints);
        builder.append(", limitedTimePointDetails=");
        builder.append(this.limitedTimePointDetails);
        builder.append(", rakutenCash=");
        builder.append(this.rakutenCash);
        builder.append(", useablePoints=");
        builder.append(this.useablePoints);
        builder.append(", responseDateTime=");
        builder.append(this.responseDateTime);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Values are written in constructor order, and the Parcel constructor reads them back in
        // that same order; reordering either side shifts every later field. The ints are boxed
        // because writeValue takes an Object and records its type.
        parcel.writeValue(this.accountNumber);
        parcel.writeValue(Integer.valueOf(this.totalPoints));
        parcel.writeValue(Integer.valueOf(this.rakutenSuperPoints));
        parcel.writeValue(Integer.valueOf(this.fixedPoints));
        parcel.writeValue(Integer.valueOf(this.pendingPoints));
        parcel.writeValue(Integer.valueOf(this.limitedTimePoints));
        parcel.writeValue(this.limitedTimePointDetails);
        parcel.writeValue(Integer.valueOf(this.rakutenCash));
        parcel.writeValue(Integer.valueOf(this.useablePoints));
        parcel.writeValue(this.responseDateTime);
    }

    private AutoParcelGson_PointSummary(Parcel parcel) {
        // Each readValue returns the next value written by writeToParcel. The Integer slots are
        // cast and unboxed, so a Parcel holding null in one of them would throw a
        // NullPointerException. Going through this() reapplies the constructor's null checks.
        this((String) parcel.readValue(CL), ((Integer) parcel.readValue(CL)).intValue(), ((Integer) parcel.readValue(CL)).intValue(), ((Integer) parcel.readValue(CL)).intValue(), ((Integer) parcel.readValue(CL)).intValue(), ((Integer) parcel.readValue(CL)).intValue(), (LimitedTimePointDetails) parcel.readValue(CL), ((Integer) parcel.readValue(CL)).intValue(), ((Integer) parcel.readValue(CL)).intValue(), (ZonedDateTime) parcel.readValue(CL));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Mutable builder. Each setter stores its value, sets its bit and returns this, so calls can
     * be chained.
     */
    public static final class Builder extends jp.co.valvilio.api.rae.memberinformation.model.PointSummary.Builder {
        private String accountNumber;
        private int fixedPoints;
        private LimitedTimePointDetails limitedTimePointDetails;
        private int limitedTimePoints;
        private int pendingPoints;
        private int rakutenCash;
        private int rakutenSuperPoints;
        private ZonedDateTime responseDateTime;
        // Bit i is set once required property i has been given a value
        private final BitSet set$ = new BitSet();
        private int totalPoints;
        private int useablePoints;

        public Builder() {
        }

        @Override
        public PointSummary.Builder accountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
            this.set$.set(0);
            return this;
        }

        @Override
        public PointSummary build() {
            // Only bits 0 to 8 are ever set, and responseDateTime sets none. A cardinality of 9
            // therefore means every required property was given, while responseDateTime stays
            // optional and defaults to null.
            if (this.set$.cardinality() >= 9) {
                return new AutoParcelGson_PointSummary(this.accountNumber, this.totalPoints, this.rakutenSuperPoints, this.fixedPoints, this.pendingPoints, this.limitedTimePoints, this.limitedTimePointDetails, this.rakutenCash, this.useablePoints, this.responseDateTime);
            }
            // Index i in this array names the property that its setter ties to bit i, so the loop
            // can list what is missing. For example, if every setter except
            // limitedTimePointDetails ran, the message is "Missing required properties:
            // limitedTimePointDetails".
            String[] propertyNames = {"accountNumber", "totalPoints", "rakutenSuperPoints", "fixedPoints", "pendingPoints", "limitedTimePoints", "limitedTimePointDetails", "rakutenCash", "useablePoints"};
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                if (!this.set$.get(i)) {
                    sb.append(' ');
                    sb.append(propertyNames[i]);
                }
            }
            throw new IllegalStateException("Missing required properties:" + sb);
        }

        @Override
        public PointSummary.Builder fixedPoints(int fixedPoints) {
            this.fixedPoints = fixedPoints;
            this.set$.set(3);
            return this;
        }

        @Override
        public PointSummary.Builder limitedTimePointDetails(LimitedTimePointDetails limitedTimePointDetails) {
            this.limitedTimePointDetails = limitedTimePointDetails;
            this.set$.set(6);
            return this;
        }

        @Override
        public PointSummary.Builder limitedTimePoints(int limitedTimePoints) {
            this.limitedTimePoints = limitedTimePoints;
            this.set$.set(5);
            return this;
        }

        @Override
        public PointSummary.Builder pendingPoints(int pendingPoints) {
            this.pendingPoints = pendingPoints;
            this.set$.set(4);
            return this;
        }

        @Override
        public PointSummary.Builder rakutenCash(int rakutenCash) {
            this.rakutenCash = rakutenCash;
            this.set$.set(7);
            return this;
        }

        @Override
        public PointSummary.Builder rakutenSuperPoints(int rakutenSuperPoints) {
            this.rakutenSuperPoints = rakutenSuperPoints;
            this.set$.set(2);
            return this;
        }

        @Override
        public PointSummary.Builder responseDateTime(ZonedDateTime responseDateTime) {
            // Sets no bit, because build does not require this property.
            this.responseDateTime = responseDateTime;
            return this;
        }

        @Override
        public PointSummary.Builder totalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
            this.set$.set(1);
            return this;
        }

        @Override
        public PointSummary.Builder useablePoints(int useablePoints) {
            this.useablePoints = useablePoints;
            this.set$.set(8);
            return this;
        }

        /**
         * Copies every property through the setters, so all nine bits end up set. build then
         * succeeds on an unchanged copy as long as the source's accountNumber and
         * limitedTimePointDetails are non-null.
         */
        public Builder(PointSummary pointSummary) {
            accountNumber(pointSummary.getAccountNumber());
            totalPoints(pointSummary.getTotalPoints());
            rakutenSuperPoints(pointSummary.getRakutenSuperPoints());
            fixedPoints(pointSummary.getFixedPoints());
            pendingPoints(pointSummary.getPendingPoints());
            limitedTimePoints(pointSummary.getLimitedTimePoints());
            limitedTimePointDetails(pointSummary.getLimitedTimePointDetails());
            rakutenCash(pointSummary.getRakutenCash());
            useablePoints(pointSummary.getUseablePoints());
            responseDateTime(pointSummary.getResponseDateTime());
        }
    }
}

/*
 * Immutable OTBNumberInfo with six required values mapped from JSON keys such as "barcode_no" and
 * "is_point_usable", built by Gson, the Builder or a Parcel. All paths end in the private
 * constructor, which rejects null for the five reference fields; the int has no null check. Parcel
 * writing and reading use writeValue and readValue in one fixed order. equals and hashCode cover
 * all six values through the abstract getters.
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.List;
import java.util.Objects;

public final class AutoParcelGson_OTBNumberInfo extends OTBNumberInfo {
    /**
     * Loader for readValue when the list and strings are rebuilt from a Parcel.
     */
    private static final ClassLoader CL = AutoParcelGson_OTBNumberInfo.class.getClassLoader();

    /**
     * Parcel uses this Creator to rebuild instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<AutoParcelGson_OTBNumberInfo> CREATOR =
            new Parcelable.Creator<AutoParcelGson_OTBNumberInfo>() {
                @Override
                public AutoParcelGson_OTBNumberInfo createFromParcel(Parcel in) {
                    return new AutoParcelGson_OTBNumberInfo(in);
                }

                @Override
                public AutoParcelGson_OTBNumberInfo[] newArray(int size) {
                    return new AutoParcelGson_OTBNumberInfo[size];
                }
            };

    @SerializedName("result_status")
    private final String resultStatus;
    @SerializedName("result_detail")
    private final List<String> resultDetail;
    @SerializedName("barcode_no")
    private final String barcodeNumber;
    @SerializedName("should_renew_after")
    private final String renewAfter;
    @SerializedName("is_point_usable")
    private final int pointsUsable;
    @SerializedName("beginner_limit_level")
    private final String velriTiaLevel;

    private AutoParcelGson_OTBNumberInfo(
            String resultStatus,
            List<String> resultDetail,
            String barcodeNumber,
            String renewAfter,
            int pointsUsable,
            String velriTiaLevel) {
        // Each reference field fails fast with a NullPointerException naming it, for example "Null
        // barcodeNumber".
        Objects.requireNonNull(resultStatus, "Null resultStatus");
        this.resultStatus = resultStatus;
        Objects.requireNonNull(resultDetail, "Null resultDetail");
        this.resultDetail = resultDetail;
        Objects.requireNonNull(barcodeNumber, "Null barcodeNumber");
        this.barcodeNumber = barcodeNumber;
        Objects.requireNonNull(renewAfter, "Null renewAfter");
        this.renewAfter = renewAfter;
        this.pointsUsable = pointsUsable;
        Objects.requireNonNull(velriTiaLevel, "Null velriTiaLevel");
        this.velriTiaLevel = velriTiaLevel;
    }

    private AutoParcelGson_OTBNumberInfo(Parcel in) {
        // Positions must match writeToParcel: status, detail, barcode, renew, points, level. The
        // int comes back boxed as an Integer from writeValue and is unboxed by the (int) cast.
        this(
                (String) in.readValue(CL),
                (List<String>) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (int) in.readValue(CL),
                (String) in.readValue(CL)
        );
    }

    @Override
    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public List<String> getResultDetail() {
        return resultDetail;
    }

    @Override
    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    @Override
    public String getRenewAfter() {
        return renewAfter;
    }

    @Override
    public int getPointsUsable() {
        return pointsUsable;
    }

    @Override
    public String getVelriTiaLevel() {
        return velriTiaLevel;
    }

    @Override
    public String toString() {
        // Prints the property names, not the JSON keys, and shows the list through its own
        // toString.
        return "OTBNumberInfo{"
                + "resultStatus=" + resultStatus
                + ", resultDetail=" + resultDetail
                + ", barcodeNumber=" + barcodeNumber
                + ", renewAfter=" + renewAfter
                + ", pointsUsable=" + pointsUsable
                + ", velriTiaLevel=" + velriTiaLevel
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OTBNumberInfo) {
            OTBNumberInfo that = (OTBNumberInfo) o;
            // Lists compare by contents, strings by value and pointsUsable numerically, so copies
            // from separate parses are equal.
            return resultStatus.equals(that.getResultStatus())
                    && resultDetail.equals(that.getResultDetail())
                    && barcodeNumber.equals(that.getBarcodeNumber())
                    && renewAfter.equals(that.getRenewAfter())
                    && pointsUsable == that.getPointsUsable()
                    && velriTiaLevel.equals(that.getVelriTiaLevel());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Runs the same multiply-by-1000003-then-XOR chain per field in declaration order;
        // pointsUsable enters as its own value, as Integer.hashCode would give.
        int h = 1;
        h *= 1000003;
        h ^= resultStatus.hashCode();
        h *= 1000003;
        h ^= resultDetail.hashCode();
        h *= 1000003;
        h ^= barcodeNumber.hashCode();
        h *= 1000003;
        h ^= renewAfter.hashCode();
        h *= 1000003;
        h ^= pointsUsable;
        h *= 1000003;
        h ^= velriTiaLevel.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes pointsUsable to Integer and writes the list through Parcel's list
        // handling; this order is the read order above.
        dest.writeValue(resultStatus);
        dest.writeValue(resultDetail);
        dest.writeValue(barcodeNumber);
        dest.writeValue(renewAfter);
        dest.writeValue(pointsUsable);
        dest.writeValue(velriTiaLevel);
    }

    /**
     * Auto-generated: Builder class.
     */
    public static final class Builder extends OTBNumberInfo.Builder {

        /**
         * Bits 0 to 5 follow the setter order from resultStatus to velriTiaLevel. pointsUsable
         * needs its bit too, because its default of 0 does not count as set.
         */
        private final BitSet set$ = new BitSet();

        private String resultStatus;
        private List<String> resultDetail;
        private String barcodeNumber;
        private String renewAfter;
        private int pointsUsable;
        private String velriTiaLevel;

        public Builder() {
        }

        /**
         * OTBNumberInfo.edit uses this to start from an existing instance with all six bits set.
         */
        public Builder(OTBNumberInfo source) {
            resultStatus(source.getResultStatus());
            resultDetail(source.getResultDetail());
            barcodeNumber(source.getBarcodeNumber());
            renewAfter(source.getRenewAfter());
            pointsUsable(source.getPointsUsable());
            velriTiaLevel(source.getVelriTiaLevel());
        }

        @Override
        public OTBNumberInfo.Builder resultStatus(String resultStatus) {
            this.resultStatus = resultStatus;
            set$.set(0);
            return this;
        }

        @Override
        public OTBNumberInfo.Builder resultDetail(List<String> resultDetail) {
            // Keeps the list reference as passed; build hands the same reference to the instance.
            this.resultDetail = resultDetail;
            set$.set(1);
            return this;
        }

        @Override
        public OTBNumberInfo.Builder barcodeNumber(String barcodeNumber) {
            this.barcodeNumber = barcodeNumber;
            set$.set(2);
            return this;
        }

        @Override
        public OTBNumberInfo.Builder renewAfter(String renewAfter) {
            this.renewAfter = renewAfter;
            set$.set(3);
            return this;
        }

        @Override
        public OTBNumberInfo.Builder pointsUsable(int pointsUsable) {
            this.pointsUsable = pointsUsable;
            set$.set(4);
            return this;
        }

        @Override
        public OTBNumberInfo.Builder velriTiaLevel(String velriTiaLevel) {
            this.velriTiaLevel = velriTiaLevel;
            set$.set(5);
            return this;
        }

        @Override
        public OTBNumberInfo build() {
            // If only barcodeNumber and pointsUsable were set, bits 2 and 4 are on and the
            // cardinality is 2, below 6. The loop then lists " resultStatus resultDetail
            // renewAfter velriTiaLevel".
            if (set$.cardinality() < 6) {
                String[] propertyNames = {
                        "resultStatus",
                        "resultDetail",
                        "barcodeNumber",
                        "renewAfter",
                        "pointsUsable",
                        "velriTiaLevel",
                };
                StringBuilder builder = new StringBuilder();
                // Walks every index so the missing names appear in declaration order, each
                // prefixed by a space.
                for (int i = 0; i < 6; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }
            // Null values that were explicitly set still reach the constructor and throw there.
            return new AutoParcelGson_OTBNumberInfo(
                    resultStatus,
                    resultDetail,
                    barcodeNumber,
                    renewAfter,
                    pointsUsable,
                    velriTiaLevel);
        }
    }
}

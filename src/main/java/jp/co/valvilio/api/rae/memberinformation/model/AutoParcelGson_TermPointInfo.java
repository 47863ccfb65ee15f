/*
 * Immutable, Parcelable implementation of TermPointInfo holding a point count and a termEnd
 * string, with Gson keys equal to the field names. The Builder marks termPoint as bit 0 and
 * termEnd as bit 1, and build requires both. The private constructor then rejects a null termEnd.
 * writeToParcel writes termPoint and then termEnd, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

public final class AutoParcelGson_TermPointInfo extends TermPointInfo {
    public static final Parcelable.Creator<AutoParcelGson_TermPointInfo> CREATOR = new Parcelable.Creator<AutoParcelGson_TermPointInfo>() {
        @Override
        public AutoParcelGson_TermPointInfo createFromParcel(Parcel parcel) {
            return new AutoParcelGson_TermPointInfo(parcel);
        }

        @Override
        public AutoParcelGson_TermPointInfo[] newArray(int size) {
            return new AutoParcelGson_TermPointInfo[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_TermPointInfo.class.getClassLoader();
    @SerializedName("termEnd")
    private final String termEnd;
    @SerializedName("termPoint")
    private final int termPoint;

    /**
     * Takes termPoint first, the order used by both build and the Parcel constructor. A null
     * termEnd throws a NullPointerException even when the Builder marked it as set.
     */
    private AutoParcelGson_TermPointInfo(int termPoint, String termEnd) {
        this.termPoint = termPoint;
        if (termEnd == null) {
            throw new NullPointerException("Null termEnd");
        }
        this.termEnd = termEnd;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any TermPointInfo implementation with the same point count and termEnd compares equal.
        if (!(obj instanceof TermPointInfo)) {
            return false;
        }
        TermPointInfo termPointInfo = (TermPointInfo) obj;
        return this.termPoint == termPointInfo.getTermPoint() && this.termEnd.equals(termPointInfo.getTermEnd());
    }

    @Override
    public String getTermEnd() {
        return this.termEnd;
    }

    @Override
    public int getTermPoint() {
        return this.termPoint;
    }

    @Override
    public int hashCode() {
        // Uses the same XOR-and-multiply mixing as PointSummary, over both fields in equals order.
        // termEnd is never null here, so it needs no guard.
        return ((this.termPoint ^ 1000003) * 1000003) ^ this.termEnd.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TermPointInfo{termPoint=");
        builder.append(this.termPoint);
        builder.append(", termEnd=");
        return builder.append(this.termEnd).append("}").toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(Integer.valueOf(this.termPoint));
        parcel.writeValue(this.termEnd);
    }

    private AutoParcelGson_TermPointInfo(Parcel parcel) {
        // Reads the Integer and then the String in the order writeToParcel wrote them, and
        // reapplies the termEnd null check.
        this(((Integer) parcel.readValue(CL)).intValue(), (String) parcel.readValue(CL));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Builder extends jp.co.valvilio.api.rae.memberinformation.model.TermPointInfo.Builder {
        private String termEnd;
        // Bit i is set once required property i has been given a value
        private final BitSet set$ = new BitSet();
        private int termPoint;

        public Builder() {
        }

        @Override
        public TermPointInfo build() {
            // Both bits are set only after both setters have run. With termEnd missing, the
            // message is "Missing required properties: termEnd".
            if (this.set$.cardinality() >= 2) {
                return new AutoParcelGson_TermPointInfo(this.termPoint, this.termEnd);
            }
            String[] propertyNames = {"termPoint", "termEnd"};
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                if (!this.set$.get(i)) {
                    sb.append(' ');
                    sb.append(propertyNames[i]);
                }
            }
            throw new IllegalStateException("Missing required properties:" + sb);
        }

        @Override
        public jp.co.valvilio.api.rae.memberinformation.model.TermPointInfo.Builder termEnd(String termEnd) {
            this.termEnd = termEnd;
            this.set$.set(1);
            return this;
        }

        @Override
        public jp.co.valvilio.api.rae.memberinformation.model.TermPointInfo.Builder termPoint(int termPoint) {
            this.termPoint = termPoint;
            this.set$.set(0);
            return this;
        }

        /**
         * Copies both values through the setters, which sets both bits.
         */
        public Builder(TermPointInfo termPointInfo) {
            termPoint(termPointInfo.getTermPoint());
            termEnd(termPointInfo.getTermEnd());
        }
    }
}

/*
 * Implements GetLimitedTimePointResult as a final value class that Gson fills from the JSON keys
 * in @SerializedName, that Android rebuilds from a Parcel through CREATOR, and that callers
 * assemble through the nested Builder. The parcel and builder paths both reach the private
 * constructor, which rejects a null termPointInfo. equals and hashCode cover the same three fields
 * in the same order, so equal values hash alike.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.List;
import java.util.Objects;

/**
 * Immutable GetLimitedTimePointResult: a required list of terms, their total and the truncated
 * flag.
 */
public final class AutoParcelGson_GetLimitedTimePointResult extends GetLimitedTimePointResult {
    /**
     * Passed to every readValue so the TermPointInfo elements inside the parcelled list can be
     * resolved to this app's classes.
     */
    private static final ClassLoader CL = AutoParcelGson_GetLimitedTimePointResult.class.getClassLoader();

    public static final Parcelable.Creator<AutoParcelGson_GetLimitedTimePointResult> CREATOR =
            new Parcelable.Creator<AutoParcelGson_GetLimitedTimePointResult>() {
                @Override
                public AutoParcelGson_GetLimitedTimePointResult createFromParcel(Parcel in) {
                    return new AutoParcelGson_GetLimitedTimePointResult(in);
                }

                @Override
                public AutoParcelGson_GetLimitedTimePointResult[] newArray(int size) {
                    return new AutoParcelGson_GetLimitedTimePointResult[size];
                }
            };

    @SerializedName("termPointInfo")
    private final List<TermPointInfo> termPointInfo;
    @SerializedName("termPointTotal")
    private final int termPointTotal;
    @SerializedName("truncated")
    private final boolean truncated;

    private AutoParcelGson_GetLimitedTimePointResult(List<TermPointInfo> termPointInfo, int termPointTotal,
            boolean truncated) {
        // Only the list is checked; the int and boolean cannot be null.
        Objects.requireNonNull(termPointInfo, "Null termPointInfo");
        this.termPointInfo = termPointInfo;
        this.termPointTotal = termPointTotal;
        this.truncated = truncated;
    }

    @SuppressWarnings("unchecked")
    private AutoParcelGson_GetLimitedTimePointResult(Parcel in) {
        // Reads the three values in the order writeToParcel writes them; the casts unbox the
        // Integer and Boolean that writeValue stored, so changing the order on either side breaks
        // unparcelling with a ClassCastException.
        this((List<TermPointInfo>) in.readValue(CL), (int) in.readValue(CL), (boolean) in.readValue(CL));
    }

    @Override
    public List<TermPointInfo> getTermPointInfo() {
        return termPointInfo;
    }

    @Override
    public int getTermPointTotal() {
        return termPointTotal;
    }

    @Override
    public boolean getTruncated() {
        return truncated;
    }

    @Override
    public String toString() {
        return "GetLimitedTimePointResult{"
                + "termPointInfo=" + termPointInfo
                + ", termPointTotal=" + termPointTotal
                + ", truncated=" + truncated
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any GetLimitedTimePointResult and compares through its getters, so another
        // implementation holding the same values is equal.
        if (o instanceof GetLimitedTimePointResult) {
            GetLimitedTimePointResult that = (GetLimitedTimePointResult) o;
            return termPointInfo.equals(that.getTermPointInfo())
                    && termPointTotal == that.getTermPointTotal()
                    && truncated == that.getTruncated();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 before each XOR; for an empty list (hash 1), total 5 and truncated
        // false the result is ((1000003 ^ 1) * 1000003 ^ 5) * 1000003 ^ 1237, with int overflow
        // wrapping silently.
        int h = 1;
        h *= 1000003;
        h ^= termPointInfo.hashCode();
        h *= 1000003;
        h ^= termPointTotal;
        h *= 1000003;
        // 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
        h ^= truncated ? 1231 : 1237;
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(termPointInfo);
        dest.writeValue(termPointTotal);
        dest.writeValue(truncated);
    }

    public static final class Builder extends GetLimitedTimePointResult.Builder {
        /**
         * Bits 0, 1 and 2 record whether termPointInfo, termPointTotal and truncated were set, so
         * a primitive left at 0 or false is told apart from one explicitly set to that value.
         */
        private final BitSet set$ = new BitSet();
        private List<TermPointInfo> termPointInfo;
        private int termPointTotal;
        private boolean truncated;

        public Builder() {
        }

        /**
         * Goes through the setters, so all three bits end up set and build() succeeds at once; the
         * builder stores the source's list reference rather than a copy.
         */
        public Builder(GetLimitedTimePointResult source) {
            termPointInfo(source.getTermPointInfo());
            termPointTotal(source.getTermPointTotal());
            truncated(source.getTruncated());
        }

        @Override
        public GetLimitedTimePointResult.Builder termPointInfo(List<TermPointInfo> termPointInfo) {
            this.termPointInfo = termPointInfo;
            set$.set(0);
            return this;
        }

        @Override
        public GetLimitedTimePointResult.Builder termPointTotal(int termPointTotal) {
            this.termPointTotal = termPointTotal;
            set$.set(1);
            return this;
        }

        @Override
        public GetLimitedTimePointResult.Builder truncated(boolean truncated) {
            this.truncated = truncated;
            set$.set(2);
            return this;
        }

        @Override
        public GetLimitedTimePointResult build() {
            // A bit left unset means a missing property; a builder given only termPointTotal
            // throws "Missing required properties: termPointInfo truncated". Calling
            // termPointInfo(null) sets bit 0, so the check passes and the constructor throws a
            // NullPointerException instead.
            if (set$.cardinality() < 3) {
                String[] propertyNames = {"termPointInfo", "termPointTotal", "truncated"};
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }
            return new AutoParcelGson_GetLimitedTimePointResult(termPointInfo, termPointTotal, truncated);
        }
    }
}

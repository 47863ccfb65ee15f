/*
 * Immutable MailMagazineResponse holding two required Result values, filled by Gson from the
 * "result_status" and "result_detail" keys, by the Builder, or from a Parcel. Every construction
 * path ends in the private constructor, which rejects nulls. Parcel writing and reading go field
 * by field in the same order. equals and hashCode compare through the abstract type's getters, so
 * any MailMagazineResponse implementation can match.
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.Objects;

public final class AutoParcelGson_MailMagazineResponse extends MailMagazineResponse {
    /**
     * Class loader handed to readValue so the parcelled Result objects can be resolved.
     */
    private static final ClassLoader CL = AutoParcelGson_MailMagazineResponse.class.getClassLoader();

    @SerializedName("result_status")
    private final Result resultStatus;
    @SerializedName("result_detail")
    private final Result resultDetail;

    private AutoParcelGson_MailMagazineResponse(Result _resultStatus, Result _resultDetail) {
        // A null throws NullPointerException with message "Null resultStatus"; the check runs for
        // the parcel and builder paths as well.
        Objects.requireNonNull(_resultStatus, "Null resultStatus");
        this.resultStatus = _resultStatus;
        Objects.requireNonNull(_resultDetail, "Null resultDetail");
        this.resultDetail = _resultDetail;
    }

    public static final Parcelable.Creator<AutoParcelGson_MailMagazineResponse> CREATOR =
            new Parcelable.Creator<AutoParcelGson_MailMagazineResponse>() {
                @Override
                public AutoParcelGson_MailMagazineResponse createFromParcel(Parcel in) {
                    return new AutoParcelGson_MailMagazineResponse(in);
                }

                @Override
                public AutoParcelGson_MailMagazineResponse[] newArray(int size) {
                    return new AutoParcelGson_MailMagazineResponse[size];
                }
            };

    private AutoParcelGson_MailMagazineResponse(Parcel in) {
        // Reads must follow the order of writeToParcel: status first, then detail.
        this(
                (Result) in.readValue(CL),
                (Result) in.readValue(CL)
        );
    }

    @Override
    public Result getResultStatus() {
        return resultStatus;
    }

    @Override
    public Result getResultDetail() {
        return resultDetail;
    }

    @Override
    public String toString() {
        return "MailMagazineResponse{"
                + "resultStatus=" + resultStatus
                + ", resultDetail=" + resultDetail
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MailMagazineResponse) {
            MailMagazineResponse that = (MailMagazineResponse) o;
            // Result does not override equals, so this holds only when both responses share the
            // same Result instances.
            return resultStatus.equals(that.getResultStatus())
                    && resultDetail.equals(that.getResultDetail());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes each field by multiplying by 1000003 and then XORing its hash. Result keeps the
        // identity hash, which agrees with the identity equality above.
        int h = 1;
        h *= 1000003;
        h ^= resultStatus.hashCode();
        h *= 1000003;
        h ^= resultDetail.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(resultStatus);
        dest.writeValue(resultDetail);
    }

    /**
     * Auto-generated: Builder class.
     */
    public static final class Builder extends MailMagazineResponse.Builder {

        /**
         * Bit 0 marks resultStatus as set and bit 1 marks resultDetail; a setter called with null
         * still sets its bit.
         */
        private final BitSet set$ = new BitSet();

        private Result resultStatus;
        private Result resultDetail;

        public Builder() {
        }

        /**
         * Copies through the getters, so an edit starts with both bits set.
         */
        public Builder(MailMagazineResponse source) {
            resultStatus(source.getResultStatus());
            resultDetail(source.getResultDetail());
        }

        @Override
        public MailMagazineResponse.Builder resultStatus(Result resultStatus) {
            this.resultStatus = resultStatus;
            set$.set(0);
            return this;
        }

        @Override
        public MailMagazineResponse.Builder resultDetail(Result resultDetail) {
            this.resultDetail = resultDetail;
            set$.set(1);
            return this;
        }

        @Override
        public MailMagazineResponse build() {
            // With only resultStatus set, the cardinality is 1 and the message becomes "Missing
            // required properties: resultDetail".
            if (set$.cardinality() < 2) {
                String[] propertyNames = {
                        "resultStatus",
                        "resultDetail",
                };
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }
            // Values that were set but are null pass the bit check and fail in the constructor
            // instead.
            return new AutoParcelGson_MailMagazineResponse(resultStatus, resultDetail);
        }
    }
}

/*
 * Parcelable value holding a list of TermPointInfo entries, an int total and a truncated flag,
 * handled by the AutoParcelGson annotation. builder() starts an empty Builder, edit starts one
 * from this instance, and build produces the finished value.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.List;

@AutoParcelGson
public abstract class GetLimitedTimePointResult implements Parcelable {

    public static abstract class Builder {
        public abstract GetLimitedTimePointResult build();

        public abstract Builder termPointInfo(List<TermPointInfo> list);

        public abstract Builder termPointTotal(int termPointTotal);

        public abstract Builder truncated(boolean truncated);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetLimitedTimePointResult.Builder();
    }

    public abstract List<TermPointInfo> getTermPointInfo();

    public abstract int getTermPointTotal();

    public abstract boolean getTruncated();

    public Builder edit() {
        return new AutoParcelGson_GetLimitedTimePointResult.Builder(this);
    }
}

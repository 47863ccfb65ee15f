/*
 * Parcelable wrapper holding a single PointSummary, handled by the AutoParcelGson annotation.
 * builder() starts an empty Builder, pointSummary sets the value, and edit starts a Builder from
 * this instance.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetPointSummaryResult implements Parcelable {

    public static abstract class Builder {
        public abstract GetPointSummaryResult build();

        public abstract Builder pointSummary(PointSummary pointSummary);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetPointSummaryResult.Builder();
    }

    public abstract PointSummary getPointSummary();

    public Builder edit() {
        return new AutoParcelGson_GetPointSummaryResult.Builder(this);
    }
}

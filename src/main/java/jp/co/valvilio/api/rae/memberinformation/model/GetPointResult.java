/*
 * Parcelable point balance with fixed, future, limited-time, pending and cash amounts plus a
 * RankType, handled by the AutoParcelGson annotation. The totals are not stored; they are computed
 * from the stored amounts on each call.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetPointResult implements Parcelable {

    public static abstract class Builder {
        public abstract GetPointResult build();

        public abstract Builder fixedPoints(int fixedPoints);

        public abstract Builder futurePoints(int futurePoints);

        public abstract Builder limitedTimePoints(int limitedTimePoints);

        @Deprecated
        public abstract Builder pendingPoints(int pendingPoints);

        public abstract Builder rakutenCash(int rakutenCash);

        public abstract Builder rank(RankType rankType);
    }

    public static Builder builder() {
        // Presets the deprecated pendingPoints to 0, so callers never have to set it.
        return new AutoParcelGson_GetPointResult.Builder().pendingPoints(0);
    }

    public abstract int getFixedPoints();

    public abstract int getFuturePoints();

    public abstract int getLimitedTimePoints();

    @Deprecated
    public abstract int getPendingPoints();

    public abstract int getRakutenCash();

    public abstract RankType getRank();

    public int getTotalPoints() {
        // futurePoints and pendingPoints are left out of the sum. For example, fixed 100, limited
        // 20 and cash 5 give 125.
        return getFixedPoints() + getLimitedTimePoints() + getRakutenCash();
    }

    /**
     * Returns the same sum as getTotalPoints.
     */
    @Deprecated
    public int getUseablePoints() {
        return getFixedPoints() + getLimitedTimePoints() + getRakutenCash();
    }

    public Builder edit() {
        return new AutoParcelGson_GetPointResult.Builder(this);
    }
}

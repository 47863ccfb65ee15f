/*
 * Abstract contract for the three point balances, whose concrete form is
 * AutoParcelGson_GetAccountResult; new values come from builder() and modified copies from edit().
 */
package jp.co.valvilio.api.rae.globalpoint.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.math.BigDecimal;

@AutoParcelGson
@Deprecated
public abstract class GetAccountResult implements Parcelable{

    /**
     * 固定特典ポイント残高
     */
    public abstract BigDecimal getFixedPoints();

    /**
     * 予約特典ポイント残高
     */
    public abstract BigDecimal getPendingPoints();

    /**
     * 期間限定ポイント残高
     */
    public abstract BigDecimal getLimitedTimePoints();

    @Deprecated
    public abstract static class Builder {
        public abstract Builder fixedPoints(BigDecimal fixedPoints);
        public abstract Builder pendingPoints(BigDecimal pendingPoints);
        public abstract Builder limitedTimePoints(BigDecimal limitedTimePoints);
        public abstract GetAccountResult build();
    }

    /**
     * Returns a builder with no properties set, so build throws IllegalStateException until all
     * three have been assigned.
     */
    public static Builder builder() {
        return new AutoParcelGson_GetAccountResult.Builder();
    }

    /**
     * Starts a builder preloaded with this result's values; changing it and calling build yields a
     * new instance and leaves this one untouched.
     */
    public Builder edit() {
        return new AutoParcelGson_GetAccountResult.Builder(this);
    }
}

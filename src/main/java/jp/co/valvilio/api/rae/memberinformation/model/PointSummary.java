/*
 * Holds a member's point balances as a Parcelable value: account number, fixed, limited-time,
 * pending, total and usable points, the rakutenCash and rakutenSuperPoints balances, the per-date
 * limited-time breakdown, and the time the server answered. It is assembled through the nested
 * Builder, and type() gives Gson the concrete AutoParcelGson_PointSummary class, because Gson
 * cannot create the abstract class.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.lang.reflect.Type;

import org.threeten.bp.ZonedDateTime;

/**
 * The member's point summary: totals, limited-time points and their expiry, cash, and the
 * server's time of the answer.
 */
@AutoParcelGson
public abstract class PointSummary implements Parcelable {

    public static abstract class Builder {
        public abstract Builder accountNumber(String accountNumber);

        public abstract Builder fixedPoints(int fixedPoints);

        /**
         * A LimitedTimePointDetails object holding the per-date breakdown, while limitedTimePoints
         * below is a single int; nothing here checks that the two agree.
         */
        public abstract Builder limitedTimePointDetails(LimitedTimePointDetails limitedTimePointDetails);

        public abstract Builder limitedTimePoints(int limitedTimePoints);

        public abstract Builder pendingPoints(int pendingPoints);

        public abstract Builder rakutenCash(int rakutenCash);

        public abstract Builder rakutenSuperPoints(int rakutenSuperPoints);

        public abstract Builder responseDateTime(ZonedDateTime responseDateTime);

        public abstract Builder totalPoints(int totalPoints);

        public abstract Builder useablePoints(int useablePoints);

        public abstract PointSummary build();
    }

    public abstract String getAccountNumber();

    public abstract int getFixedPoints();

    public abstract LimitedTimePointDetails getLimitedTimePointDetails();

    public abstract int getLimitedTimePoints();

    public abstract int getPendingPoints();

    public abstract int getRakutenCash();

    public abstract int getRakutenSuperPoints();

    public abstract ZonedDateTime getResponseDateTime();

    public abstract int getTotalPoints();

    public abstract int getUseablePoints();

    /**
     * The type Gson reads a summary into: the generated class.
     */
    public static Type type() {
        return AutoParcelGson_PointSummary.class;
    }
}

/*
 * Holds the member's rank standing as a Parcelable value: the current, next-month and next higher
 * ranks as RankType, gauges for points and purchases, and the point and purchase thresholds for
 * the next, higher and current ranks. Instances are assembled through BaseBuilder, whose setters
 * chain, and type() gives Gson the concrete AutoParcelGson_GetRankResult class to deserialize
 * into.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.lang.reflect.Type;

/**
 * The member's rank, the next month's and the next higher rank, with the points and
 * purchases the ranks need (the first entry of GetRank's data array).
 */
@AutoParcelGson
public abstract class GetRankResult implements Parcelable {

    public static abstract class BaseBuilder {
        public abstract BaseBuilder currentRank(RankType currentRank);

        public abstract BaseBuilder nextMonthRank(RankType nextMonthRank);

        public abstract BaseBuilder higherRank(RankType higherRank);

        public abstract BaseBuilder gaugePoints(int gaugePoints);

        public abstract BaseBuilder gaugePurchases(int gaugePurchases);

        /**
         * Every gauge, threshold and month count is a primitive int and the card flag a primitive
         * boolean, so none of them can be null; only the three RankType properties can hold null.
         */
        public abstract BaseBuilder thresholdPointsForNextRank(int thresholdPointsForNextRank);

        public abstract BaseBuilder thresholdPurchasesForNextRank(int thresholdPurchasesForNextRank);

        public abstract BaseBuilder thresholdPointsForHigherRank(int thresholdPointsForHigherRank);

        public abstract BaseBuilder thresholdPurchasesForHigherRank(int thresholdPurchasesForHigherRank);

        public abstract BaseBuilder thresholdPointsForCurrentRank(int thresholdPointsForCurrentRank);

        public abstract BaseBuilder thresholdPurchasesForCurrentRank(int thresholdPurchasesForCurrentRank);

        public abstract BaseBuilder hasRakutenCard(boolean hasRakutenCard);

        public abstract BaseBuilder monthsInCurrentRank(int monthsInCurrentRank);

        public abstract GetRankResult build();
    }

    public abstract RankType getCurrentRank();

    public abstract RankType getNextMonthRank();

    public abstract RankType getHigherRank();

    public abstract int getGaugePoints();

    public abstract int getGaugePurchases();

    public abstract int getThresholdPointsForNextRank();

    public abstract int getThresholdPurchasesForNextRank();

    public abstract int getThresholdPointsForHigherRank();

    public abstract int getThresholdPurchasesForHigherRank();

    public abstract int getThresholdPointsForCurrentRank();

    public abstract int getThresholdPurchasesForCurrentRank();

    public abstract boolean getHasRakutenCard();

    public abstract int getMonthsInCurrentRank();

    /**
     * The type Gson reads a rank into: the generated class.
     */
    public static Type type() {
        // Gson cannot instantiate an abstract class, so deserializing must target this concrete
        // subclass; passing GetRankResult.class itself would fail at runtime.
        return AutoParcelGson_GetRankResult.class;
    }
}

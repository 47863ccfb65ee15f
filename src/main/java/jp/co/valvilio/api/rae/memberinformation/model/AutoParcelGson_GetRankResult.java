/*
 * Holds one immutable rank-status record and moves it between JSON, Android Parcels and a
 * step-by-step Builder. The record has three RankType values, nine int counters and thresholds, a
 * boolean and a month count. Gson maps the JSON keys named in the SerializedName annotations onto
 * the final fields. The Builder collects values one setter at a time and checks in build() that
 * all thirteen were given before calling the private constructor. writeToParcel and the
 * Parcel-reading constructor must handle the fields in the same order, because Parcel values are
 * read back by position, not by name.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

/**
 * Concrete GetRankResult that callers reach through the getters; every property is final and the
 * class itself has no setters, so an instance cannot change after it is made.
 */
public final class AutoParcelGson_GetRankResult extends GetRankResult {
    /**
     * Class loader passed to Parcel.readValue so that values such as RankType can be resolved
     * while unparcelling; it is the loader that loaded this class.
     */
    private static final ClassLoader classLoader = AutoParcelGson_GetRankResult.class.getClassLoader();

    /**
     * Each SerializedName annotation binds a field to its JSON key, so renaming the Java field
     * keeps the JSON mapping, but editing a key string changes which JSON member fills the field.
     */
    @SerializedName("rank_id")
    private final RankType currentRank;

    @SerializedName("next_month_rank_id")
    private final RankType nextMonthRank;

    @SerializedName("higher_rank_id")
    private final RankType higherRank;

    /**
     * The int fields accept any value, including zero and negatives; nothing in this class checks
     * their range or how thresholds relate to the gauges.
     */
    @SerializedName("p_gauge")
    private final int gaugePoints;

    @SerializedName("c_gauge")
    private final int gaugePurchases;

    @SerializedName("p_next_threshold")
    private final int thresholdPointsForNextRank;

    @SerializedName("c_next_threshold")
    private final int thresholdPurchasesForNextRank;

    @SerializedName("p_higher_threshold")
    private final int thresholdPointsForHigherRank;

    @SerializedName("c_higher_threshold")
    private final int thresholdPurchasesForHigherRank;

    @SerializedName("p_retain_threshold")
    private final int thresholdPointsForCurrentRank;

    @SerializedName("c_retain_threshold")
    private final int thresholdPurchasesForCurrentRank;

    @SerializedName("card_status")
    private final boolean hasRakutenCard;

    @SerializedName("keep_months")
    private final int monthsInCurrentRank;

    /**
     * The Builder and the Parcel path both construct instances through this constructor; the three
     * RankType values must be non-null, and a null one throws NullPointerException naming the
     * property, while the ints and the boolean are stored as given.
     */
    private AutoParcelGson_GetRankResult(
            RankType currentRank, RankType nextMonthRank, RankType higherRank, int gaugePoints,
            int gaugePurchases, int thresholdPointsForNextRank, int thresholdPurchasesForNextRank,
            int thresholdPointsForHigherRank, int thresholdPurchasesForHigherRank,
            int thresholdPointsForCurrentRank, int thresholdPurchasesForCurrentRank,
            boolean hasRakutenCard, int monthsInCurrentRank) {
        // The non-null guarantee established here is what lets equals and hashCode call methods on
        // the RankType fields without checks of their own.
        if (currentRank == null) {
            throw new NullPointerException("Null currentRank");
        }
        this.currentRank = currentRank;
        if (nextMonthRank == null) {
            throw new NullPointerException("Null nextMonthRank");
        }
        this.nextMonthRank = nextMonthRank;
        if (higherRank == null) {
            throw new NullPointerException("Null higherRank");
        }
        this.higherRank = higherRank;
        this.gaugePoints = gaugePoints;
        this.gaugePurchases = gaugePurchases;
        this.thresholdPointsForNextRank = thresholdPointsForNextRank;
        this.thresholdPurchasesForNextRank = thresholdPurchasesForNextRank;
        this.thresholdPointsForHigherRank = thresholdPointsForHigherRank;
        this.thresholdPurchasesForHigherRank = thresholdPurchasesForHigherRank;
        this.thresholdPointsForCurrentRank = thresholdPointsForCurrentRank;
        this.thresholdPurchasesForCurrentRank = thresholdPurchasesForCurrentRank;
        this.hasRakutenCard = hasRakutenCard;
        this.monthsInCurrentRank = monthsInCurrentRank;
    }

    /**
     * Getters return the stored values directly; the RankType objects are returned as held, not
     * copied.
     */
    @Override
    public RankType getCurrentRank() {
        return currentRank;
    }

    @Override
    public RankType getNextMonthRank() {
        return nextMonthRank;
    }

    @Override
    public RankType getHigherRank() {
        return higherRank;
    }

    @Override
    public int getGaugePoints() {
        return gaugePoints;
    }

    @Override
    public int getGaugePurchases() {
        return gaugePurchases;
    }

    @Override
    public int getThresholdPointsForNextRank() {
        return thresholdPointsForNextRank;
    }

    @Override
    public int getThresholdPurchasesForNextRank() {
        return thresholdPurchasesForNextRank;
    }

    @Override
    public int getThresholdPointsForHigherRank() {
        return thresholdPointsForHigherRank;
    }

    @Override
    public int getThresholdPurchasesForHigherRank() {
        return thresholdPurchasesForHigherRank;
    }

    @Override
    public int getThresholdPointsForCurrentRank() {
        return thresholdPointsForCurrentRank;
    }

    @Override
    public int getThresholdPurchasesForCurrentRank() {
        return thresholdPurchasesForCurrentRank;
    }

    @Override
    public boolean getHasRakutenCard() {
        return hasRakutenCard;
    }

    @Override
    public int getMonthsInCurrentRank() {
        return monthsInCurrentRank;
    }

    /**
     * Lists all thirteen properties in declaration order under the label GetRankResult; each
     * RankType contributes whatever its own toString returns.
     */
    @Override
    public String toString() {
        return "GetRankResult{"
                + "currentRank=" + currentRank + ", "
                + "nextMonthRank=" + nextMonthRank + ", "
                + "higherRank=" + higherRank + ", "
                + "gaugePoints=" + gaugePoints + ", "
                + "gaugePurchases=" + gaugePurchases + ", "
                + "thresholdPointsForNextRank=" + thresholdPointsForNextRank + ", "
                + "thresholdPurchasesForNextRank=" + thresholdPurchasesForNextRank + ", "
                + "thresholdPointsForHigherRank=" + thresholdPointsForHigherRank + ", "
                + "thresholdPurchasesForHigherRank=" + thresholdPurchasesForHigherRank + ", "
                + "thresholdPointsForCurrentRank=" + thresholdPointsForCurrentRank + ", "
                + "thresholdPurchasesForCurrentRank=" + thresholdPurchasesForCurrentRank + ", "
                + "hasRakutenCard=" + hasRakutenCard + ", "
                + "monthsInCurrentRank=" + monthsInCurrentRank
                + "}";
    }

    /**
     * Equality is by value against any GetRankResult, not only this class, with the other side
     * read through its getters; a null argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetRankResult) {
            GetRankResult that = (GetRankResult) o;
            // Comparisons short-circuit, so the first differing property ends the check; this
            // side's RankType fields are never null, so the equals calls cannot throw
            // NullPointerException on this side.
            return (this.currentRank.equals(that.getCurrentRank()))
                    && (this.nextMonthRank.equals(that.getNextMonthRank()))
                    && (this.higherRank.equals(that.getHigherRank()))
                    && (this.gaugePoints == that.getGaugePoints())
                    && (this.gaugePurchases == that.getGaugePurchases())
                    && (this.thresholdPointsForNextRank == that.getThresholdPointsForNextRank())
                    && (this.thresholdPurchasesForNextRank
                            == that.getThresholdPurchasesForNextRank())
                    && (this.thresholdPointsForHigherRank
                            == that.getThresholdPointsForHigherRank())
                    && (this.thresholdPurchasesForHigherRank
                            == that.getThresholdPurchasesForHigherRank())
                    && (this.thresholdPointsForCurrentRank
                            == that.getThresholdPointsForCurrentRank())
                    && (this.thresholdPurchasesForCurrentRank
                            == that.getThresholdPurchasesForCurrentRank())
                    && (this.hasRakutenCard == that.getHasRakutenCard())
                    && (this.monthsInCurrentRank == that.getMonthsInCurrentRank());
        }
        return false;
    }

    /**
     * Folds every property into one int by multiplying by 1000003 and XOR-ing in the next value,
     * in the same order equals compares them, so equal records give equal hashes. Starting from 1,
     * the first two steps give 1000003 XOR currentRank.hashCode(); later multiplications overflow
     * and wrap, which Java int arithmetic defines.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= currentRank.hashCode();
        h$ *= 1000003;
        h$ ^= nextMonthRank.hashCode();
        h$ *= 1000003;
        h$ ^= higherRank.hashCode();
        h$ *= 1000003;
        h$ ^= gaugePoints;
        h$ *= 1000003;
        h$ ^= gaugePurchases;
        h$ *= 1000003;
        h$ ^= thresholdPointsForNextRank;
        h$ *= 1000003;
        h$ ^= thresholdPurchasesForNextRank;
        h$ *= 1000003;
        h$ ^= thresholdPointsForHigherRank;
        h$ *= 1000003;
        h$ ^= thresholdPurchasesForHigherRank;
        h$ *= 1000003;
        h$ ^= thresholdPointsForCurrentRank;
        h$ *= 1000003;
        h$ ^= thresholdPurchasesForCurrentRank;
        h$ *= 1000003;
        // The boolean maps to 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        h$ ^= hasRakutenCard ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= monthsInCurrentRank;
        return h$;
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parcelled form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each property with writeValue, which records a type tag before the value so the
     * reader can return it as an Object and cast it; the ints and the boolean are boxed to Integer
     * and Boolean. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly;
        // adding, removing or reordering a line on one side only misaligns every later value.
        dest.writeValue(currentRank);
        dest.writeValue(nextMonthRank);
        dest.writeValue(higherRank);
        dest.writeValue(gaugePoints);
        dest.writeValue(gaugePurchases);
        dest.writeValue(thresholdPointsForNextRank);
        dest.writeValue(thresholdPurchasesForNextRank);
        dest.writeValue(thresholdPointsForHigherRank);
        dest.writeValue(thresholdPurchasesForHigherRank);
        dest.writeValue(thresholdPointsForCurrentRank);
        dest.writeValue(thresholdPurchasesForCurrentRank);
        dest.writeValue(hasRakutenCard);
        dest.writeValue(monthsInCurrentRank);
    }

    /**
     * Rebuilds an instance by reading the thirteen values in the order writeToParcel wrote them
     * and passing them through the main constructor, so the RankType null checks also apply to
     * parcelled data.
     */
    private AutoParcelGson_GetRankResult(Parcel in) {
        // Casting to Integer or Boolean and passing the result to an int or boolean parameter
        // unboxes it; a value of the wrong type throws ClassCastException, and a null Integer or
        // Boolean throws NullPointerException instead of defaulting to 0 or false.
        this(
            (RankType) in.readValue(classLoader),
            (RankType) in.readValue(classLoader),
            (RankType) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Boolean) in.readValue(classLoader),
            (Integer) in.readValue(classLoader));
    }

    /**
     * Android reads this public static CREATOR field to unparcel the class; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetRankResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetRankResult>() {
        @Override
        public AutoParcelGson_GetRankResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetRankResult(in);
        }

        // Returns an array of nulls of the requested length, for use when a Parcel reads an array
        // of this type.
        @Override
        public AutoParcelGson_GetRankResult[] newArray(int size) {
            return new AutoParcelGson_GetRankResult[size];
        }
    };

    /**
     * Mutable builder that gathers values through chained setters and produces an immutable record
     * from build(); its state is kept after build(), so a second call yields another instance with
     * the current values.
     */
    public static final class Builder extends GetRankResult.BaseBuilder {
        /**
         * Bit i is set once the setter for property i has been called, with indices 0 to 12 in
         * declaration order; this lets build() tell an int left at its default 0 apart from one
         * explicitly set to 0.
         */
        private final BitSet set$ = new BitSet();
        private RankType currentRank;
        private RankType nextMonthRank;
        private RankType higherRank;
        private int gaugePoints;
        private int gaugePurchases;
        private int thresholdPointsForNextRank;
        private int thresholdPurchasesForNextRank;
        private int thresholdPointsForHigherRank;
        private int thresholdPurchasesForHigherRank;
        private int thresholdPointsForCurrentRank;
        private int thresholdPurchasesForCurrentRank;
        private boolean hasRakutenCard;
        private int monthsInCurrentRank;
        /**
         * Starts with every bit clear, so all thirteen setters must be called before build()
         * succeeds.
         */
        public Builder() {
        }
        /**
         * Copies every property from an existing result through the setters, which sets all
         * thirteen bits, so the copy can be changed with a few setters and rebuilt at once; source
         * must not be null.
         */
        public Builder(GetRankResult source) {
            currentRank(source.getCurrentRank());
            nextMonthRank(source.getNextMonthRank());
            higherRank(source.getHigherRank());
            gaugePoints(source.getGaugePoints());
            gaugePurchases(source.getGaugePurchases());
            thresholdPointsForNextRank(source.getThresholdPointsForNextRank());
            thresholdPurchasesForNextRank(source.getThresholdPurchasesForNextRank());
            thresholdPointsForHigherRank(source.getThresholdPointsForHigherRank());
            thresholdPurchasesForHigherRank(source.getThresholdPurchasesForHigherRank());
            thresholdPointsForCurrentRank(source.getThresholdPointsForCurrentRank());
            thresholdPurchasesForCurrentRank(source.getThresholdPurchasesForCurrentRank());
            hasRakutenCard(source.getHasRakutenCard());
            monthsInCurrentRank(source.getMonthsInCurrentRank());
        }
        /**
         * Each setter stores its value and marks its bit. Passing null for a RankType still marks
         * it as set, so the null is only rejected later, by the constructor during build().
         * Calling a setter twice keeps the last value and leaves the bit count unchanged.
         */
        @Override
        public GetRankResult.BaseBuilder currentRank(RankType currentRank) {
            this.currentRank = currentRank;
            set$.set(0);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder nextMonthRank(RankType nextMonthRank) {
            this.nextMonthRank = nextMonthRank;
            set$.set(1);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder higherRank(RankType higherRank) {
            this.higherRank = higherRank;
            set$.set(2);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder gaugePoints(int gaugePoints) {
            this.gaugePoints = gaugePoints;
            set$.set(3);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder gaugePurchases(int gaugePurchases) {
            this.gaugePurchases = gaugePurchases;
            set$.set(4);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder thresholdPointsForNextRank(int thresholdPointsForNextRank) {
            this.thresholdPointsForNextRank = thresholdPointsForNextRank;
            set$.set(5);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder thresholdPurchasesForNextRank(int thresholdPurchasesForNextRank) {
            this.thresholdPurchasesForNextRank = thresholdPurchasesForNextRank;
            set$.set(6);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder thresholdPointsForHigherRank(int thresholdPointsForHigherRank) {
            this.thresholdPointsForHigherRank = thresholdPointsForHigherRank;
            set$.set(7);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder thresholdPurchasesForHigherRank(int thresholdPurchasesForHigherRank) {
            this.thresholdPurchasesForHigherRank = thresholdPurchasesForHigherRank;
            set$.set(8);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder thresholdPointsForCurrentRank(int thresholdPointsForCurrentRank) {
            this.thresholdPointsForCurrentRank = thresholdPointsForCurrentRank;
            set$.set(9);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder thresholdPurchasesForCurrentRank(int thresholdPurchasesForCurrentRank) {
            this.thresholdPurchasesForCurrentRank = thresholdPurchasesForCurrentRank;
            set$.set(10);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder hasRakutenCard(boolean hasRakutenCard) {
            this.hasRakutenCard = hasRakutenCard;
            set$.set(11);
            return this;
        }
        @Override
        public GetRankResult.BaseBuilder monthsInCurrentRank(int monthsInCurrentRank) {
            this.monthsInCurrentRank = monthsInCurrentRank;
            set$.set(12);
            return this;
        }
        /**
         * Fails with IllegalStateException naming every unset property, and otherwise hands all
         * values to the checking constructor.
         */
        @Override
        public GetRankResult build() {
            // cardinality counts set bits, and bits are only ever set, never cleared, so any value
            // below 13 means at least one setter was never called.
            if ((set$.cardinality() < 13)) {
                // Each missing name is appended with a leading space; with gaugePoints and
                // monthsInCurrentRank unset, the message reads "Missing required properties:
                // gaugePoints monthsInCurrentRank".
                StringBuilder missing = new StringBuilder();
                    if (!set$.get(0)) {
                        missing.append(' ').append("currentRank");
                    }
                    if (!set$.get(1)) {
                        missing.append(' ').append("nextMonthRank");
                    }
                    if (!set$.get(2)) {
                        missing.append(' ').append("higherRank");
                    }
                    if (!set$.get(3)) {
                        missing.append(' ').append("gaugePoints");
                    }
                    if (!set$.get(4)) {
                        missing.append(' ').append("gaugePurchases");
                    }
                    if (!set$.get(5)) {
                        missing.append(' ').append("thresholdPointsForNextRank");
                    }
                    if (!set$.get(6)) {
                        missing.append(' ').append("thresholdPurchasesForNextRank");
                    }
                    if (!set$.get(7)) {
                        missing.append(' ').append("thresholdPointsForHigherRank");
                    }
                    if (!set$.get(8)) {
                        missing.append(' ').append("thresholdPurchasesForHigherRank");
                    }
                    if (!set$.get(9)) {
                        missing.append(' ').append("thresholdPointsForCurrentRank");
                    }
                    if (!set$.get(10)) {
                        missing.append(' ').append("thresholdPurchasesForCurrentRank");
                    }
                    if (!set$.get(11)) {
                        missing.append(' ').append("hasRakutenCard");
                    }
                    if (!set$.get(12)) {
                        missing.append(' ').append("monthsInCurrentRank");
                    }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Every bit is set at this point, but a RankType may still be null, in which case this
            // call throws NullPointerException rather than IllegalStateException.
            return new AutoParcelGson_GetRankResult(
                currentRank,
                nextMonthRank,
                higherRank,
                gaugePoints,
                gaugePurchases,
                thresholdPointsForNextRank,
                thresholdPurchasesForNextRank,
                thresholdPointsForHigherRank,
                thresholdPurchasesForHigherRank,
                thresholdPointsForCurrentRank,
                thresholdPurchasesForCurrentRank,
                hasRakutenCard,
                monthsInCurrentRank);
        }
    }

}

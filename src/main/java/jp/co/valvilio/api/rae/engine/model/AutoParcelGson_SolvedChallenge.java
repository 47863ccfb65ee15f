/*
 * Holds a solved challenge as an immutable, Parcelable value. It is made either by the nested
 * Builder or from a Parcel. Both paths end in the private constructor, which rejects null, so
 * every getter returns a non-null string. writeToParcel and the Parcel constructor must keep the
 * same field order: pageId, sealedEnvelope, guess.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;

import java.util.BitSet;
import java.util.Objects;

/**
 * Immutable value of a solved challenge; page id, sealed envelope and guess are all required.
 */
public final class AutoParcelGson_SolvedChallenge extends SolvedChallenge {

    /**
     * Android uses this to rebuild instances. createFromParcel goes through the Parcel
     * constructor, so the null checks still apply.
     */
    public static final Creator<AutoParcelGson_SolvedChallenge> CREATOR
            = new Creator<AutoParcelGson_SolvedChallenge>() {
        public AutoParcelGson_SolvedChallenge createFromParcel(Parcel in) {
            return new AutoParcelGson_SolvedChallenge(in);
        }

        public AutoParcelGson_SolvedChallenge[] newArray(int size) {
            return new AutoParcelGson_SolvedChallenge[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_SolvedChallenge.class.getClassLoader();
    private final String pageId;
    private final String sealedEnvelope;
    private final String guess;

    private AutoParcelGson_SolvedChallenge(
            String pageId,
            String sealedEnvelope,
            String guess) {
        // A null value throws NullPointerException with the message "Null pageId". The same
        // happens for the other two fields.
        Objects.requireNonNull(pageId, "Null pageId");
        this.pageId = pageId;
        Objects.requireNonNull(sealedEnvelope, "Null sealedEnvelope");
        this.sealedEnvelope = sealedEnvelope;
        Objects.requireNonNull(guess, "Null guess");
        this.guess = guess;
    }

    /**
     * The three values are read in the order writeToParcel wrote them. Reordering either method
     * alone would swap the fields silently.
     */
    private AutoParcelGson_SolvedChallenge(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public String getSealedEnvelope() {
        return sealedEnvelope;
    }

    @Override
    public String getGuess() {
        return guess;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison accepts any SolvedChallenge and reads the other side through its getters,
        // not just this class's fields.
        if (o instanceof SolvedChallenge) {
            SolvedChallenge that = (SolvedChallenge) o;
            return pageId.equals(that.getPageId())
                    && sealedEnvelope.equals(that.getSealedEnvelope())
                    && guess.equals(that.getGuess());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting at 1, each field multiplies h by 1000003 and then XORs in its hash, so field
        // order affects the result. Equal values give equal hashes, as equals requires.
        int h = 1;
        h *= 1000003;
        h ^= pageId.hashCode();
        h *= 1000003;
        h ^= sealedEnvelope.hashCode();
        h *= 1000003;
        h ^= guess.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return new StringBuilder("SolvedChallenge{pageId=").append(pageId)
                .append(", sealedEnvelope=").append(sealedEnvelope)
                .append(", guess=").append(guess)
                .append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(pageId);
        dest.writeValue(sealedEnvelope);
        dest.writeValue(guess);
    }

    public static final class Builder extends SolvedChallenge.Builder {
        /**
         * Bits 0 to 2 record that pageId, sealedEnvelope and guess were called.
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        /**
         * Calls every setter, so all three bits are set and build() passes its check.
         */
        public Builder(SolvedChallenge source) {
            pageId(source.getPageId());
            sealedEnvelope(source.getSealedEnvelope());
            guess(source.getGuess());
        }

        private String pageId;

        @Override
        public SolvedChallenge.Builder pageId(String v) {
            pageId = v;
            set$.set(0);
            return this;
        }

        private String sealedEnvelope;

        @Override
        public SolvedChallenge.Builder sealedEnvelope(String v) {
            sealedEnvelope = v;
            set$.set(1);
            return this;
        }

        private String guess;

        @Override
        public SolvedChallenge.Builder guess(String v) {
            guess = v;
            set$.set(2);
            return this;
        }

        @Override
        public SolvedChallenge build() {
            // If only pageId() was called, the set holds {0} and has cardinality 1. The loop then
            // yields "Missing required properties: sealedEnvelope guess". Calling a setter with
            // null still sets its bit, so that case passes here and fails in the constructor
            // instead.
            if (set$.cardinality() < 3) {
                String[] propNames = {"pageId", "sealedEnvelope", "guess"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ');
                        missing.append(propNames[i]);
                    }
                }
                throw new IllegalStateException(
                        "Missing required properties:" + missing);
            }
            return new AutoParcelGson_SolvedChallenge(pageId, sealedEnvelope, guess);
        }
    }
}

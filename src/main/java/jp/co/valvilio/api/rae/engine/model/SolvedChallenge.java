/*
 * Describes an answered challenge as three strings: a page id, a sealed envelope and a guess.
 * Instances are made through the Builder that builder() returns. edit() starts a new Builder
 * seeded with this instance's values, so a changed copy can be built while the original stays as
 * it is.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class SolvedChallenge implements Parcelable {

    public static Builder builder() {
        return new AutoParcelGson_SolvedChallenge.Builder();
    }

    public abstract String getPageId();

    public abstract String getSealedEnvelope();

    public abstract String getGuess();

    public Builder edit() {
        return new AutoParcelGson_SolvedChallenge.Builder(this);
    }

    public abstract static class Builder {
        public abstract Builder pageId(String pageId);

        public abstract Builder sealedEnvelope(String sealedEnvelope);

        public abstract Builder guess(String guess);

        public abstract SolvedChallenge build();
    }

}

/*
 * Abstract contract for the RA token result, backed by AutoParcelGson_GetRaResult; builder()
 * starts with nothing set and edit() copies the current ra.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * RAトークン
 */
@AutoParcelGson
public abstract class GetRaResult implements Parcelable {


    /**
     * RAトークンが格納されています
     */
    public abstract String getRa();

    public abstract static class Builder {
        public abstract GetRaResult build();
        public abstract Builder ra(String ra);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetRaResult.Builder();
    }

    /**
     * Because ra is already marked as set in the copy, build needs no further calls and returns a
     * new instance equal to this one.
     */
    public Builder edit() {
        return new AutoParcelGson_GetRaResult.Builder(this);
    }
}

/*
 * Abstract contract for the OpenID result, backed by AutoParcelGson_GetOpenIdResult; builder()
 * starts with nothing set and edit() starts from the current openId.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * OpenID
 */
@AutoParcelGson
public abstract class GetOpenIdResult implements Parcelable {


    /**
     * Open Idが格納されています
     */
    public abstract String getOpenId();

    public abstract static class Builder {
        public abstract GetOpenIdResult build();
        public abstract Builder openId(String openId);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetOpenIdResult.Builder();
    }

    /**
     * The copy already has openId marked as set, so build succeeds without further calls and
     * returns a new, equal instance.
     */
    public Builder edit() {
        return new AutoParcelGson_GetOpenIdResult.Builder(this);
    }
}

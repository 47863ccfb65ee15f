/*
 * Abstract contract for the encrypted easyId result, backed by
 * AutoParcelGson_GetEncryptedEasyIdResult; builder() starts empty and edit() copies the current
 * easyId into a new builder.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * 暗号化されたEasyIdの情報
 */
@AutoParcelGson
public abstract class GetEncryptedEasyIdResult implements Parcelable {


    /**
     * 暗号化されたEasyIdが格納されています
     */
    public abstract String getEasyId();

    public abstract static class Builder {
        public abstract GetEncryptedEasyIdResult build();
        public abstract Builder easyId(String easyId);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetEncryptedEasyIdResult.Builder();
    }

    /**
     * The returned builder already has easyId marked as set, so calling build at once gives a new
     * instance equal to this one.
     */
    public Builder edit() {
        return new AutoParcelGson_GetEncryptedEasyIdResult.Builder(this);
    }
}

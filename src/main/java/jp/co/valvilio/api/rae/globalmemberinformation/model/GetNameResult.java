/*
 * Declares a member's name as abstract getters with a matching BaseBuilder. Each part has a
 * katakana reading except the middle name. @AutoParcelGson marks it for a Parcelable
 * implementation.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * The member's name and its katakana reading.
 */
@AutoParcelGson
public abstract class GetNameResult implements Parcelable {

    /**
     * The setters return BaseBuilder for chaining; build() ends the chain.
     */
    public static abstract class BaseBuilder {
        public abstract BaseBuilder lastName(String lastName);

        public abstract BaseBuilder firstName(String firstName);

        public abstract BaseBuilder firstNameKatakana(String firstNameKatakana);

        public abstract BaseBuilder lastNameKatakana(String lastNameKatakana);

        public abstract BaseBuilder middleName(String middleName);

        public abstract GetNameResult build();
    }

    public abstract String getLastName();

    public abstract String getFirstName();

    public abstract String getFirstNameKatakana();

    public abstract String getLastNameKatakana();

    public abstract String getMiddleName();
}

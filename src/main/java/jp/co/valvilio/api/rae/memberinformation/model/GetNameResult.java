/*
 * Carries the member's name as a Parcelable value: first and last names, their katakana readings
 * and a nickname, all as Strings. The nested Builder sets each field and build() produces the
 * value, which is read through the abstract getters of an @AutoParcelGson subclass.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * The member's name, its katakana reading and nickname (GetName).
 */
@AutoParcelGson
public abstract class GetNameResult implements Parcelable {

    public static abstract class Builder {
        public abstract Builder firstName(String firstName);

        public abstract Builder firstNameKatakana(String firstNameKatakana);

        public abstract Builder lastName(String lastName);

        public abstract Builder lastNameKatakana(String lastNameKatakana);

        public abstract Builder nickname(String nickname);

        public abstract GetNameResult build();
    }

    public abstract String getFirstName();

    public abstract String getFirstNameKatakana();

    public abstract String getLastName();

    public abstract String getLastNameKatakana();

    public abstract String getNickname();
}

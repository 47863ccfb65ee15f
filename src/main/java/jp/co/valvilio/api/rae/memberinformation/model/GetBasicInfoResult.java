/*
 * Parcelable value holding a birth date, gender, nickname and prefecture, handled by the
 * AutoParcelGson annotation. Instances come from the Builder returned by builder(), filled through
 * its four setters and finished with build. edit passes this instance to a Builder constructor so
 * that a new value can start from its values.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import org.threeten.bp.LocalDate;

@AutoParcelGson
public abstract class GetBasicInfoResult implements Parcelable {

    public static abstract class Builder {
        public abstract Builder birthDay(LocalDate birthDay);

        public abstract GetBasicInfoResult build();

        public abstract Builder gender(GenderType genderType);

        public abstract Builder nickname(String nickname);

        public abstract Builder prefecture(String prefecture);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetBasicInfoResult.Builder();
    }

    public abstract LocalDate getBirthDay();

    public abstract GenderType getGender();

    public abstract String getNickname();

    public abstract String getPrefecture();

    public Builder edit() {
        return new AutoParcelGson_GetBasicInfoResult.Builder(this);
    }
}

package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * The member's e-mail address, id, name, birthday, sex and address (GetUserInfoSafe).
 * The generated AutoParcelGson_MemberInfoResult holds the values.
 */
@AutoParcelGson
public abstract class MemberInfoResult implements Parcelable {

    public static abstract class Builder {
    }

    public abstract String getEmailAddress();

    public abstract String getUserId();

    public abstract String getName();

    public abstract String getNameKana();

    public abstract String getBirthDay();

    public abstract int getSex();

    public abstract String getZip();

    public abstract String getPrefecture();

    public abstract String getCity();

    public abstract String getFullAddress();

    public abstract String getTel();
}

package h.a.a.c.b.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import account.model.AccountInfo;

/**
 * A user's first and last name, either of which may be missing.
 */
public final class PersonName implements Parcelable {

    public static final Creator<PersonName> CREATOR = new Creator<PersonName>() {
        @Override
        public PersonName createFromParcel(Parcel in) {
            return new PersonName(in.readString(), in.readString());
        }

        @Override
        public PersonName[] newArray(int size) {
            return new PersonName[size];
        }
    };

    public final String firstName;

    public final String lastName;

    public PersonName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * The name stored with an account by LoginService.loadUserProfile.
     */
    public static PersonName fromResponse(AccountInfo accountInfo) {
        return new PersonName(accountInfo.infoFields.get("_firstName"),
                accountInfo.infoFields.get("_lastName"));
    }

    /**
     * The name as the user's language writes it (family name first in Japanese), or the user id
     * when no name is known.
     */
    public String getDisplayName(Context context, String userId) {
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            return userId;
        }
        if (TextUtils.isEmpty(firstName)) {
            return lastName;
        }
        if (TextUtils.isEmpty(lastName)) {
            return firstName;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.JAPANESE.getLanguage().equals(locale.getLanguage())
                ? lastName + " " + firstName : firstName + " " + lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
    }
}

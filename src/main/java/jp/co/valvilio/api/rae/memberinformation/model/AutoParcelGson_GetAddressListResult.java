/*
 * Wraps the list of contact entries in an address-list response as an immutable value that Gson
 * fills from the "contacts" key and Android can pass through a Parcel. Its Builder requires
 * contacts to be given, and the constructor rejects a null list but accepts an empty one. equals
 * and hashCode depend only on the list.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.List;

public final class AutoParcelGson_GetAddressListResult extends GetAddressListResult {

    private static final ClassLoader CL = AutoParcelGson_GetAddressListResult.class.getClassLoader();
    public static final Parcelable.Creator<AutoParcelGson_GetAddressListResult> CREATOR = new Parcelable.Creator<AutoParcelGson_GetAddressListResult>() {
        @Override
        public AutoParcelGson_GetAddressListResult createFromParcel(Parcel parcel) {
            return new AutoParcelGson_GetAddressListResult(parcel);
        }

        @Override
        public AutoParcelGson_GetAddressListResult[] newArray(int size) {
            return new AutoParcelGson_GetAddressListResult[size];
        }
    };

    @SerializedName("contacts")
    private final List<GetAddressListEntry> contacts;

    /**
     * The list reference is stored as given, so later changes made through the caller's reference
     * show up in getContacts.
     */
    private AutoParcelGson_GetAddressListResult(
            List<GetAddressListEntry> contacts) {
        if (contacts == null) {
            throw new NullPointerException("Null contacts");
        }
        this.contacts = contacts;
    }

    @Override
    public List<GetAddressListEntry> getContacts() {
        return contacts;
    }

    @Override
    public String toString() {
        return "GetAddressListResult{"
                + "contacts=" + contacts
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetAddressListResult) {
            GetAddressListResult that = (GetAddressListResult) o;
            return (this.contacts.equals(that.getContacts()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // An empty list's hashCode is 1, so for an empty list the result is 1000003 ^ 1 = 1000002.
        int h = 1;
        h *= 1000003;
        h ^= this.contacts.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes the list and each of its entries with type tags; readValue in the
        // Parcel constructor rebuilds a list using CL to find the entry classes.
        dest.writeValue(contacts);
    }

    private AutoParcelGson_GetAddressListResult(Parcel in) {
        // The cast to List<GetAddressListEntry> is unchecked, so the element type is not verified
        // at this point.
        this(
                (List<GetAddressListEntry>) in.readValue(CL));
    }

    public static final class Builder extends GetAddressListResult.Builder {

        private List<GetAddressListEntry> contacts;
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        public Builder(GetAddressListResult source) {
            contacts(source.getContacts());
        }

        @Override
        public GetAddressListResult.Builder contacts(List<GetAddressListEntry> contacts) {
            this.contacts = contacts;
            set$.set(0);
            return this;
        }

        @Override
        public GetAddressListResult build() {
            // The only required property is contacts; contacts() sets bit 0 even when given null,
            // and in that case the constructor throws instead.
            if (set$.cardinality() < 1) {
                String[] fieldNames = new String[]{
                        "contacts"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(fieldNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetAddressListResult(
                    this.contacts);
        }

    }

}

/*
 * Parcelable value holding one list of GetAddressListEntry contacts, handled by the AutoParcelGson
 * annotation. builder starts an empty AutoParcelGson_GetAddressListResult.Builder, and edit starts
 * one from this instance.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.List;

@AutoParcelGson
public abstract class GetAddressListResult implements Parcelable {

    public static abstract class Builder {
        public abstract GetAddressListResult build();

        public abstract Builder contacts(List<GetAddressListEntry> list);
    }

    public static Builder builder() {
        return new AutoParcelGson_GetAddressListResult.Builder();
    }

    public abstract List<GetAddressListEntry> getContacts();

    public Builder edit() {
        return new AutoParcelGson_GetAddressListResult.Builder(this);
    }
}

/*
 * Declares what a new member is registered with as abstract getters, each paired with a chaining
 * setter on the nested Builder. @AutoParcelGson marks it for a concrete, Parcelable
 * implementation. The profile, address and card are value types of this package, and
 * customParameters is a plain list of strings.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.List;

/**
 * What a new member is registered with.
 */
@AutoParcelGson
public abstract class CreateMemberParam implements Parcelable {

    /**
     * Each setter returns the Builder for chaining. build() is the only way to get a
     * CreateMemberParam from it.
     */
    public static abstract class Builder {
        public abstract Builder username(String username);

        public abstract Builder password(String password);

        public abstract Builder ipAddress(String ipAddress);

        public abstract Builder registrationRoute(String registrationRoute);

        public abstract Builder clientMemberId(String clientMemberId);

        public abstract Builder securityParameters(String securityParameters);

        public abstract Builder profile(UserProfile profile);

        public abstract Builder address(UserAddress address);

        public abstract Builder card(UserCard card);

        public abstract Builder customParameters(List<String> customParameters);

        public abstract CreateMemberParam build();
    }

    public abstract UserAddress getAddress();

    public abstract UserCard getCard();

    public abstract String getClientMemberId();

    public abstract List<String> getCustomParameters();

    public abstract String getIpAddress();

    public abstract String getPassword();

    public abstract UserProfile getProfile();

    public abstract String getRegistrationRoute();

    public abstract String getSecurityParameters();

    public abstract String getUsername();
}

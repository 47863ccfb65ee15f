/*
 * Declares the values a member's registration is updated with, as abstract getters and a chaining
 * BaseBuilder, marked @AutoParcelGson for a Parcelable implementation.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * What a member's registration is changed to.
 */
@AutoParcelGson
public abstract class UpdateMemberParam implements Parcelable {

    /**
     * It has the same first seven setters as CreateMemberParam.Builder, with no address, card or
     * customParameters, so this value carries none of those.
     */
    public static abstract class BaseBuilder {
        public abstract BaseBuilder username(String username);

        public abstract BaseBuilder password(String password);

        public abstract BaseBuilder ipAddress(String ipAddress);

        public abstract BaseBuilder registrationRoute(String registrationRoute);

        public abstract BaseBuilder clientMemberId(String clientMemberId);

        public abstract BaseBuilder securityParameters(String securityParameters);

        public abstract BaseBuilder profile(UserProfile profile);

        public abstract UpdateMemberParam build();
    }

    public abstract String getUsername();

    public abstract String getPassword();

    public abstract String getIpAddress();

    public abstract String getRegistrationRoute();

    public abstract String getClientMemberId();

    public abstract String getSecurityParameters();

    public abstract UserProfile getProfile();
}

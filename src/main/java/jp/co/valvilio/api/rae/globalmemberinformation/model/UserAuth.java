package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * This class contains the auth information of a user.
 */
@AutoParcelGson
@Deprecated
public abstract class UserAuth implements Parcelable {

    /**
     * Builder for UserAuth.
     */
    @Deprecated
    public abstract static class Builder {

        /**
         * Sets user name.
         * @param username User name for the member.
         * @return User auth Builder once you set user name.
         */
        public abstract Builder username(String username);

        public abstract UserAuth build();
    }

    /**
     * @return user name for the member
     */
    public abstract String getUsername();

    /**
     * Returns the generated builder behind the abstract Builder type.
     */
    public static Builder builder() {
        return new AutoParcelGson_UserAuth.Builder();
    }

    /**
     * Edits an existing user auth.
     * @return {@link UserAuth.Builder} to modify this user auth.
     */
    public Builder edit() {
        // Hands this auth to the generated builder so edits start from its username. Call build to
        // get the edited copy.
        return new AutoParcelGson_UserAuth.Builder(this);
    }
}

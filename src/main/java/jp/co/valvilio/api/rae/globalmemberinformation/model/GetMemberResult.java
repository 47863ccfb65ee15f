package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.List;

/**
 * This class represents a complete member information result model.
 */
@AutoParcelGson
@Deprecated
public abstract class GetMemberResult implements Parcelable {

    /**
     * Builder for GetMemberResult.
     */
    @Deprecated
    public abstract static class Builder {

        /**
         * Auth information about the user.
         * @param auth auth information about the user
         * @return Builder once you set auth information
         */
        public abstract Builder auth(UserAuth auth);

        /**
         * Profile information about the user.
         * @param profile profile information about the user
         * @return Builder once you set profile information
         */
        public abstract Builder profile(UserProfile profile);

        /**
         * Address information about the user.
         * @param addresses address information about the user
         * @return Builder once you set address information
         */
        public abstract Builder addresses(List<UserAddress> addresses);

        /**
         * Card information about the user.
         * @param cards card information about the user
         * @return Builder once you set card information
         */
        public abstract Builder cards(List<UserCard> cards);

        public abstract GetMemberResult build();
    }

    /**
     * Entry point for new results. Returns the generated builder, so callers only ever depend on
     * the abstract Builder type.
     */
    public static Builder builder() {
        return new AutoParcelGson_GetMemberResult.Builder();
    }

    public abstract UserAuth getAuth();

    public abstract UserProfile getProfile();

    public abstract List<UserAddress> getAddresses();

    public abstract List<UserCard> getCards();

    /**
     * Edits an existing member result.
     * @return {@link GetMemberResult.Builder} to modify this member result.
     */
    public Builder edit() {
        // Hands this result to the generated builder so edits start from its auth, profile,
        // addresses and cards. Call build on the returned builder to get the edited result.
        return new AutoParcelGson_GetMemberResult.Builder(this);
    }
}

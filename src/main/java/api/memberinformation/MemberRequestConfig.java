/*
 * Holds the domain and mutable OAuth2 token for member requests, built only through builder(). The
 * domain has a default, and build() rejects a null domain.
 */
package api.memberinformation;

public class MemberRequestConfig {
    public final String domain;
    public String token;

    private MemberRequestConfig(Builder builder) {
        domain = builder.domain;
        // The token is always null after construction because the Builder has no token field; it
        // has to be assigned later.
        token = null;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String domain = "https://api.points.example";

        public Builder() {
        }

        public MemberRequestConfig build() {
            // Only null is rejected; an empty domain string still builds.
            if (domain == null) {
                throw new IllegalArgumentException("Domain not set");
            }

            return new MemberRequestConfig(this);
        }
    }
}

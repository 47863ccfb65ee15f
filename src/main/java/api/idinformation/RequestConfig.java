/*
 * Holds the base domain and OAuth2 token that AuthenticatedRequest reads in its constructor. The
 * values are copied from a Builder, whose domain has a default and whose token starts null.
 */
package api.idinformation;

public class RequestConfig {
    public final String domain;
    public String token;

    public RequestConfig(Builder builder) {
        domain = builder.domain;
        token = builder.token;
    }

    public static class Builder {
        public String domain = "https://api.points.example";
        public String token = null;

        public Builder() {
        }
    }
}

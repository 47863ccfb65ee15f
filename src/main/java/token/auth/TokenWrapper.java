/*
 * Bundles a token string, its expiry time in milliseconds and the full model it came from.
 */
package token.auth;

public class TokenWrapper<T> {

    public final T value;

    public final String token;

    public final long expiresAt;

    public TokenWrapper(String token, long expiresAt, T value) {
        this.value = value;
        this.token = token;
        this.expiresAt = expiresAt;
    }
}

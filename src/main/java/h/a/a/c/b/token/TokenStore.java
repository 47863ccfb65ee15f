package h.a.a.c.b.token;

/**
 * The token store handed to LoginService; DefaultTokenStore is the one implementation.
 */
public interface TokenStore {
}

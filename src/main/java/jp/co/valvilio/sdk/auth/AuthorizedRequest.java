package jp.co.valvilio.sdk.auth;

/**
 * A request that takes the user's access token (it sets the Authorization header from it).
 */
public interface AuthorizedRequest {

    void setToken(Object token);
}

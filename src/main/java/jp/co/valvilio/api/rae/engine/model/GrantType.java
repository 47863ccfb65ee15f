/*
 * Maps each grant type to the string it is sent as, and of() turns such a string back into a
 * constant.
 */
package jp.co.valvilio.api.rae.engine.model;

public enum GrantType {
    PASSWORD("password"),
    AUTHORIZATION_CODE("authorization_code"),
    CLIENT_CREDENTIALS("client_credentials"),
    REFRESH_TOKEN("refresh_token"),
    @Deprecated
    GLOBAL_ID("global_id");

    private final String mValue;

    GrantType(String value) {
        mValue = value;
    }

    public static GrantType of(String value) {
        for (GrantType grantType : values()) {
            if (grantType.mValue.equals(value)) {
                return grantType;
            }
        }

        // Any string that matches no constant, including null, yields PASSWORD rather than an
        // error; for example, of("foo") returns PASSWORD.
        return PASSWORD;
    }

    public String getValue() {
        return mValue;
    }
}

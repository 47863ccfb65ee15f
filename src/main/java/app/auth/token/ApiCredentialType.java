package app.auth.token;

/**
 * The credentials of the API catalogue and reCAPTCHA that native-lib-app holds, by the number the
 * native getApiKey takes; each constant returns its fixed string from getNumber.
 */
public enum ApiCredentialType {

    APP_ID("1"),
    APP_KEY_STG("2"),
    APP_KEY_PROD("3"),
    SITE_KEY_STG("4"),
    SITE_KEY_PROD("5");

    private final String mNumber;

    ApiCredentialType(final String number) {
        this.mNumber = number;
    }

    public String getNumber() {
        return mNumber;
    }
}

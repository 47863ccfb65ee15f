/*
 * Maps a fixed set of named keys to short string numbers. Each constant passes its number to the
 * constructor, which stores it for getNumber, and the value never changes after loading.
 */
package app.keys;

public enum ApiKey {

    STG_CLIENT_SECRET_VALUE("1"),
    PRD_CLIENT_SECRET_VALUE("2"),

    STG_APP_KEY("3"),
    STG_APP_KEY_EXTERNAL("4"),

    APP_KEY("5"),

    APP_KEY_EXTERNAL("6"),
    STG_PNP_CLIENT_SECRET("7"),
    PRD_PNP_CLIENT_SECRET("8"),
    APIC_STG_APP_KEY("9"),
    FIREBASE_STG_API_KEY("10"),
    FIREBASE_STG_APPLICATION_ID("11");


    private final String mNumber;

    ApiKey(final String otpCode) {
        this.mNumber = otpCode;
    }

    public String getNumber() {
        return mNumber;
    }
}

/*
 * Per-user preference helpers backed by one shared SharedPreferences instance. The login's hashed
 * username is stored under a global key and used as a prefix on every other key, so settings stay
 * apart per account; for example, the push flag is read from "<hash>.push_enabled". Every public
 * accessor except setHashedUsername throws IllegalStateException until a non-empty hash has been
 * saved.
 */
package jp.co.valvilio.pointpartner.app.login;

import app.barcode.BarcodeManager;
import app.rating.RatingPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserPreferenceUtils {

    private UserPreferenceUtils() {
    }

    /**
     * These are suffixes appended directly to the hash. The point-display keys have no leading
     * dot, and HASHED_USERNAME is used on its own as a global key.
     */
    private static final String ASK_PERMISSIONS = ".ask_permissions";
    private static final String PUSH_ENABLED = ".push_enabled";
    private static final String PERMISSION_PENDING = ".register_permission";
    private static final String HASHED_USERNAME = "hashed_username";
    private static final String POINT_DISPLAY_ON_LAUNCH = "point_display_on_launch";
    private static final String POINT_DISPLAYED = "point_displayed";

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes. Each byte gives two
     * upper-case digits (0x0A gives "0A"), and the result is lowercased, so 16 bytes yield 32
     * lowercase characters. A null input returns null.
     */
    private static String getHash(String str) {
        if (str == null) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(str.getBytes());
            byte[] byteData = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : byteData) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString().toLowerCase();

        } catch (NoSuchAlgorithmException e) {
            // getHashedUsername treats an empty stored hash as not set.
            return "";
        }
    }

    public static boolean shouldShowPermissionScreen() {
        // Defaults to true, so a user with no stored answer sees the permissions screen.
        return RatingPrefs.sPrefs.getBoolean(getHashedUsername() + ASK_PERMISSIONS, true);
    }

    public static String getHashedUsername() {
        // With an empty default, a missing value and a stored empty string both count as unset.
        String hashedUsername = RatingPrefs.sPrefs.getString(HASHED_USERNAME, "");
        if (hashedUsername.isEmpty()) {
            throw new IllegalStateException("Hashed Username is not set yet.");
        }

        return hashedUsername;
    }

    public static void setMailMagazineRegistrationPending(boolean pending) {
        RatingPrefs.sPrefs.edit().putBoolean(getHashedUsername() + PERMISSION_PENDING, pending).apply();
    }

    public static void setHashedUsername(String username) {
        String hashedUsername = getHash(username);
        RatingPrefs.sPrefs.edit().putString(HASHED_USERNAME, hashedUsername).apply();
        // The barcode id is saved as the same hash value.
        BarcodeManager.INSTANCE.saveBarcodeId(hashedUsername);
    }

    public static void setPointDisplayOnLaunch(boolean displayOnLaunch) {
        RatingPrefs.sPrefs.edit().putBoolean(getHashedUsername() + POINT_DISPLAY_ON_LAUNCH, displayOnLaunch).apply();
    }

    public static boolean getPointDisplayOnLaunch() {
        return RatingPrefs.sPrefs.getBoolean(
                getHashedUsername() + POINT_DISPLAY_ON_LAUNCH,
                true);
    }

    public static void setPointDisplayed(boolean hasDisplayed) {
        RatingPrefs.sPrefs.edit().putBoolean(getHashedUsername() + POINT_DISPLAYED, hasDisplayed).apply();
    }

    public static boolean getPushEnabled() {
        return RatingPrefs.sPrefs.getBoolean(
                getHashedUsername() + PUSH_ENABLED,
                true);
    }

    public static boolean isMailMagazineRegistrationPending() {
        // Defaults to false, so no registration request is queued unless one was marked pending.
        return RatingPrefs.sPrefs.getBoolean(getHashedUsername() + PERMISSION_PENDING, false);
    }
}

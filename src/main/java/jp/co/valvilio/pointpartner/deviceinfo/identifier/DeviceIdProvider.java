package jp.co.valvilio.pointpartner.deviceinfo.identifier;

import android.content.Context;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.os.LocaleListCompat;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import jp.co.valvilio.pointpartner.deviceinfo.DeviceIdType;

/**
 * A provider delegate to access any device specific information.
 */
public class DeviceIdProvider {

    /**
     * Read by DeviceInfo.getDeviceFingerprint without a check, so it must be assigned before that
     * call.
     */
    public static DeviceIdProvider instance;

    public final Context context;

    /**
     * Creates a delegate for a device identifier with the {@link DeviceIdType}.
     *
     * @param context the context
     */
    public DeviceIdProvider(Context context) {
        this.context = context;
        String string = Settings.Secure
                .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A missing or empty ANDROID_ID is passed on as null, and Md5Hasher skips hashing when
        // given null.
        if (TextUtils.isEmpty(string)) {
            new Md5Hasher(null, null);
        } else {
            new Md5Hasher(string, DeviceIdType.ANDROID_ID);
        }
    }


    /**
     * Gets the device's ordered locale list.
     *
     * @return {@link List} of locales.
     */
    public List<String> getLocales() {
        // Splitting on commas gives one entry per locale in preference order: "ja-JP,en-US" gives
        // ["ja-JP", "en-US"].
        return Arrays.asList(LocaleListCompat.wrap(LocaleList.getAdjustedDefault()).toLanguageTags().split(","));
    }

    /**
     * Gets a user-readable name for the overall device / make model. Value can be null if the
     * system doesn't have it.
     *
     * @return the device name.
     */
    public String getDeviceName() {
        // The base provider has no device name and always returns null; GlobalSettingsProvider
        // overrides this.
        return null;
    }
   
    /**
     * The Class Md5Hasher.
     */
    public static class Md5Hasher {
        /**
         * Instantiates a new md5 hasher.
         *
         * @param string the string
         */
        public Md5Hasher(String string, DeviceIdType deviceIdType) {
            if (string != null) {
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    byte[] bytes = string.getBytes(Charset.forName("UTF-8"));
                    byte[] hash = md.digest(bytes);
                    // Signum 1 reads the digest as a non-negative number, so a high first bit does
                    // not produce a minus sign.
                    BigInteger bigInt = new BigInteger(1, hash);
                    // Zero-pads to 32 hex digits, one pair for each of the 16 digest bytes, so a
                    // digest starting with byte 0x0f keeps its leading "0f".
                    String hashtext = String.format("%032x", bigInt);
                } catch (NoSuchAlgorithmException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * The Class GlobalSettingsProvider.
     */
    public static class GlobalSettingsProvider extends DeviceIdProvider {

        /**
         * Instantiates a new global settings provider.
         *
         * @param context the context
         */
        public GlobalSettingsProvider(Context context) {
            super(context);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getDeviceName() {
            // Reads the user-set device name from global settings; this is null when the setting
            // is unset.
            return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }

    }

}

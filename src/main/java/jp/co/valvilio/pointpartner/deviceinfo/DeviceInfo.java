package jp.co.valvilio.pointpartner.deviceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import jp.co.valvilio.pointpartner.deviceinfo.identifier.DeviceIdProvider;
import jp.co.valvilio.sdtd.deviceinformation.internal.ApplicationHolder;

/**
 * @deprecated
 * Compute a fingerprint for the Android device.
 *
 * This function uses several device settings to generate the fingerprint. These settings are
 * referred to as the "input fields" and are listed below.
 *
 * <ul>
 *     <li><code>        Build.BOARD,</code></li>
 *     <li><code>        Build.BRAND,</code></li>
 *     <li><code>        Build.DEVICE,</code></li>
 *     <li><code>        Build.HARDWARE,</code></li>
 *     <li><code>        Build.MANUFACTURER,</code></li>
 *     <li><code>        Build.MODEL,</code></li>
 *     <li><code>        Build.PRODUCT,</code></li>
 *     <li><code>        mobile country code,</code></li>
 *     <li><code>        mobile network code,</code></li>
 *     <li><code>        list of enabled input method (i.e. keyboard) IDs, sorted using collation order of the root locale,</code></li>
 *     <li><code>        list of the device's ordered locale (i.e. language) preferences,</code></li>
 *     <li><code>        24 hour time formatting preferences,</code></li>
 *     <li><code>        long date format string from the device's locale,</code></li>
 *     <li><code>        short time format string from the device's locale,</code></li>
 *     <li><code>        auto-date/time setting,</code></li>
 *     <li><code>        auto-timezone setting,</code></li>
 *     <li><code>        device name,</code></li>
 *     <li><code>        font scale,</code></li>
 *     <li><code>        show-password-on-keypress,</code></li>
 *     <li><code>        screen brightness mode,</code></li>
 *     <li><code>        screen off timeout,</code></li>
 *     <li><code>        TTS default pitch,</code></li>
 *     <li><code>        TTS default rate,</code></li>
 *     <li><code>        default TTS synthesizer,</code></li>
 *     <li><code>        GPS location mode</code></li>
 * </ul>
 *
 * The fingerprint is the URL-safe, unpadded Base64 form of the SHA-256 hash of the joined input fields.
 */
@Deprecated
public class DeviceInfo {

    /**
     * Holds the cached fingerprint and is also the lock for computing it; empty means not yet
     * computed. A capacity of 44 fits the 43 characters of an unpadded Base64 32-byte SHA-256
     * digest.
     */
    public static final StringBuilder fingerprintCache = new StringBuilder(44);

    /**
     * @deprecated
     * Returns the device fingerprint. It is computed once and then cached.
     *
     * @return the fingerprint
     */
    @Deprecated
    public static String getDeviceFingerprint() {
        // Callers that arrive while the cache is empty compute the fingerprint one at a time.
        // Later callers skip the work.
        synchronized (fingerprintCache) {

            // This uses a mostly static set of inputs, so we can cache and reuse the fingerprint.
            if (fingerprintCache.length() == 0) {

                // DeviceIdProvider.instance and the application context must both be set before
                // the first call, because they are used without a null check.
                DeviceIdProvider provider = DeviceIdProvider.instance;

                Context context = ApplicationHolder.f;

                ContentResolver cr = context.getContentResolver();

                Configuration cfg = context.getResources().getConfiguration();

                // Root-locale collation makes the input method order independent of the device
                // language. The set also drops duplicate ids.
                TreeSet<String> imIds = new TreeSet<>(Collator.getInstance(Locale.ROOT));

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                // With no input method service or no list, the set stays empty and joins to "".
                if (imm != null) {
                    List<InputMethodInfo> imiList = imm.getEnabledInputMethodList();

                    if (imiList != null) {
                        for (InputMethodInfo imi : imiList) {
                            imIds.add(imi.getId());
                        }
                    }
                }

                // Order of members (some are modifiable)
                final List<String> inputs = Arrays.asList(
                    Build.BOARD,
                    Build.BRAND,
                    Build.DEVICE,
                    Build.HARDWARE,
                    Build.MANUFACTURER,
                    Build.MODEL,
                    Build.PRODUCT,
                    Integer.toString(cfg.mcc),
                    Integer.toString(cfg.mnc),
                    join(imIds, "\n"),
                    join(provider.getLocales(), "\n"),
                    Boolean.toString(android.text.format.DateFormat.is24HourFormat(context)),
                    android.text.format.DateFormat.getLongDateFormat(context).toString(),
                    android.text.format.DateFormat.getTimeFormat(context).toString(),
                    Settings.System.getString(provider.context.getContentResolver(), Settings.System.AUTO_TIME),
                    Settings.System.getString(provider.context.getContentResolver(), Settings.System.AUTO_TIME_ZONE),
                    provider.getDeviceName(),
                    Float.toString(cfg.fontScale),
                    Settings.System.getString(cr, Settings.System.TEXT_SHOW_PASSWORD),
                    Settings.System.getString(cr, Settings.System.SCREEN_BRIGHTNESS_MODE),
                    Settings.System.getString(cr, Settings.System.SCREEN_OFF_TIMEOUT),
                    Settings.Secure.getString(cr, Settings.Secure.TTS_DEFAULT_PITCH),
                    Settings.Secure.getString(cr, Settings.Secure.TTS_DEFAULT_RATE),
                    Settings.Secure.getString(cr, Settings.Secure.TTS_DEFAULT_SYNTH),
                    Settings.Secure.getString(cr, Settings.Secure.LOCATION_MODE)
                );

                // Fields are joined with "\n===\n" in the fixed list order, so "a" and "b" become
                // "a\n===\nb". Reordering, adding or removing a field changes every fingerprint.
                // Null values, such as unset settings or the base provider's device name, are
                // joined as the text "null".
                String fpPlain = join(inputs, "\n===\n");

                try {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");

                    // UTF-8 fixes the byte encoding, so the hash does not depend on the platform
                    // default charset.
                    byte[] hash = md.digest(fpPlain.getBytes(Charset.forName("UTF-8")));

                    // No line breaks, no '=' padding, and '-' and '_' in place of '+' and '/' give
                    // 43 characters that can be used in URLs.
                    String hash64 = Base64.encodeToString(hash, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);

                    // Clears first so the cache only ever holds a single fingerprint.
                    fingerprintCache.setLength(0);

                    fingerprintCache.append(hash64);
                } catch (NoSuchAlgorithmException e) {
                    // Every Java platform must provide SHA-256, so its absence is treated as
                    // unrecoverable.
                    throw new RuntimeException("SHA-256 not available!");
                }
            }
        }

        return fingerprintCache.toString();
    }

    /**
     * Puts the separator only between items: ["a","b"] joined with "," gives "a,b". An empty
     * collection gives "", and a null element appends "null".
     */
    public static String join(Collection<String> strings, String separator) {
        Iterator<String> it = strings.iterator();
        // True only until the first item is appended.
        boolean all = true;
        StringBuilder sb = new StringBuilder();

        while (it.hasNext()) {
            if (!all) {
                sb.append(separator);
            }

            all = false;

            sb.append(it.next());
        }

        return sb.toString();
    }
}

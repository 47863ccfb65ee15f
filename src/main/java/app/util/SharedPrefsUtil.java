package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.rating.RatingPrefs;

/**
 * Reads of the package-named preferences.
 */
public class SharedPrefsUtil {

    /**
     * Reads key under the user hash prefix, appended to keyBuilder.
     */
    public static boolean getPrefixedBoolean(Context context, StringBuilder keyBuilder, String key,
                                             SharedPreferences prefs, boolean defaultValue) {
        keyBuilder.append(RatingPrefs.getHashedUsername(context)).append(key);
        return prefs.getBoolean(keyBuilder.toString(), defaultValue);
    }
}

package app.rating;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Network state, the user hash that prefixes per-user preference keys, and the day format of the
 * rating and feedback dates.
 */
public class NetworkUtils {

    /**
     * Day-level format of the stored access, feedback and ask-again dates.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Whether the URL is an https page on one of the app's own hosts (the ".example" domains),
     * the only pages that get the app's web views and their "Android" bridge.
     */
    public static boolean isAppUrl(String url) {
        Uri uri = Uri.parse(url);
        return "https".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().endsWith(".example");
    }

    /**
     * The 32-character lowercase hex MD5 of the user id, as UserPreferenceUtils stores it. Null
     * gives null.
     */
    public static String hashUsername(String username) {
        if (username == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(username.getBytes())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The key prefix of the per-user flags that take the user hash as a parameter.
     */
    public static String toSecurityId(String username) {
        return hashUsername(username);
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Null when the text does not match the format.
     */
    public static Date parseDate(String date, SimpleDateFormat format) {
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}

package app.secure;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts sent to the barcode server and shown on the points card.
 */
public class Formats {

    /**
     * The device clock, sent as client_clock.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
    }

    /**
     * Grouped as the point totals are elsewhere, e.g. 12,345.
     */
    public static String formatNumber(Long number) {
        return NumberFormat.getInstance(Locale.JAPAN).format(number);
    }
}

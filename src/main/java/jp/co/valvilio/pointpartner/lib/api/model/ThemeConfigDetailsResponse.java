package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Theme レスポンス オブジェクト。
 */
@AutoParcelGson
public abstract class ThemeConfigDetailsResponse implements Parcelable, Comparable<ThemeConfigDetailsResponse> {
    /**
     * Instances are created only through the generated AutoParcelGson_ThemeConfigDetailsResponse
     * builder.
     */
    public static Builder builder() {
        return new AutoParcelGson_ThemeConfigDetailsResponse.Builder();
    }

    /**
     * Shared by getStartDateLong and compareTo. The pattern reads 12 digits down to the minute,
     * using the Japanese locale and the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);

    /**
     * テーマの配色。
     *
     * @return 配色
     */
    public abstract String getBackgroundColorNormal();

    /**
     * 選択時のテーマの配色。
     *
     * @return 配色
     */
    public abstract String getBackgroundColorSelected();

    /**
     * テーマのテキストの透明度。
     *
     * @return 透明度
     */
    public abstract String getTextTransparency();

    /**
     * テーマのテキストの配色。
     *
     * @return 配色
     */
    public abstract String getTextColor();

    /**
     * バックグラウンド イメージの URL。
     *
     * @return イメージの URL
     */
    public abstract String getBackgroundUrl();

    /**
     * フォアグラウンド イメージの URL。
     *
     * @return イメージの URL
     */
    public abstract String getForegroundUrl();

    /**
     * テーマの開始日時。yyyyMMddHHmm にフォーマットされた日付。
     *
     * @return 開始日時
     */
    public abstract String getStartDate();

    /**
     * テーマの開始日時。
     * エポックからのミリ秒で返される。
     *
     * @return 開始日時
     * @throws ParseException String が変換できなかった場合、または Missing String の場合
     */
    public long getStartDateLong() throws ParseException {
        final String startDate = getStartDate();

        // A missing start date is reported as a ParseException.
        if (startDate == null) {
            throw new ParseException("No 'start_date' attribute found", 0);
        }

        // Text that does not match the pattern throws ParseException. Parsing starts at the
        // beginning of the string, so any text after a match is ignored.
        final Date parsedDate = DATE_FORMAT.parse(startDate);
        return parsedDate.getTime();
    }

    public abstract static class Builder {
        public abstract Builder startDate(String startDate);
        public abstract Builder backgroundColorNormal(String backgroundColorNormal);
        public abstract Builder backgroundColorSelected(String backgroundColorSelected);
        public abstract Builder textColor(String textColor);
        public abstract Builder textTransparency(String textTransparency);
        public abstract Builder backgroundUrl(String backgroundUrl);
        public abstract Builder foregroundUrl(String foregroundUrl);

        public abstract ThemeConfigDetailsResponse build();
    }

    /**
     * Orders themes by start date, latest first: a later date on this side returns -1. A null or
     * unparseable date counts as the epoch, so such themes sort last and tie with each other.
     */
    @Override
    public int compareTo(final ThemeConfigDetailsResponse another) {
        Date firstDate;
        try {
            firstDate = DATE_FORMAT.parse(getStartDate());
        } catch (ParseException | NullPointerException e) {
            // NullPointerException is thrown when getStartDate() returns null.
            firstDate = new Date(0);
        }
        Date secondDate;
        try {
            secondDate = DATE_FORMAT.parse(another.getStartDate());
        } catch (ParseException | NullPointerException e) {
            // NullPointerException is thrown when another.getStartDate() returns null.
            secondDate = new Date(0);
        }

        if (firstDate.equals(secondDate)) {
            return 0;
        } else {
            return firstDate.after(secondDate) ? -1 : 1;
        }
    }
}

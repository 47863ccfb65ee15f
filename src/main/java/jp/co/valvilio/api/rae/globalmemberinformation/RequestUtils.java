/*
 * Gson helpers for global member responses. checkError turns an error body into a
 * GlobalMemberException, and the two deserializers turn compact dates and space-separated
 * date-times into threeten values. Each returns null on a string that does not match its pattern
 * rather than failing the whole parse.
 */
package jp.co.valvilio.api.rae.globalmemberinformation;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

final class RequestUtils {

    /**
     * Like the other checkError helpers, both "error" and "error_description" must be present
     * before anything is thrown.
     */
    public static void checkError(JsonObject jsonObject) throws GlobalMemberException {
        if (jsonObject.has("error") && jsonObject.has(
                "error_description")) {
            throw new GlobalMemberException(jsonObject.get("error").getAsString(),
                    jsonObject.get("error_description").getAsString());
        }
    }

    public static class LocalDateDeserializer implements JsonDeserializer {

        /**
         * DateTimeFormatter is immutable, so one instance per deserializer is reused for every
         * call.
         */
        private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");

        @Override
        public final Object deserialize(JsonElement json,
                Type typeOfT, JsonDeserializationContext context) {
            // Parses the string like "20170921" and returns LocalDate
            return parse(json);
        }

        private LocalDate parse(JsonElement json) {
            String dateString = json.getAsString();
            try {
                // A non-matching string such as "2017-09-21" raises DateTimeParseException and
                // leads to a null date instead of an error.
                return formatter.parse(dateString, LocalDate.FROM);
            } catch (DateTimeParseException e) {
                TextUtils.isEmpty(dateString);
                return null;
            }

        }

    }

    public static class ZonedDateTimeDeserializer implements JsonDeserializer {

        /**
         * There is no fractional-second part, so "2017-12-12 12:12:12.5" does not parse here and
         * yields null.
         */
        private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Parses the string like "2017-12-12 12:12:12" and returns ZonedDataTime
            return parseZonedDateTime(json);
        }

        private ZonedDateTime parseZonedDateTime(JsonElement json) {
            String dateTimeString = json.getAsString();
            try {
                LocalDateTime localDateTime = formatter.parse(dateTimeString, LocalDateTime.FROM);
                // The parsed wall-clock time is labelled with the Japan zone without conversion,
                // e.g. "2017-12-12 12:12:12" becomes 12:12:12 at offset +09:00.
                return ZonedDateTime.of(localDateTime, ZoneId.of("Japan"));
            } catch (DateTimeParseException e) {
                TextUtils.isEmpty(dateTimeString);
                return null;
            }
        }
    }

}

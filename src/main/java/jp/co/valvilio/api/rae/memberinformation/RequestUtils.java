/*
 * Gson deserializers and an error check for member information and point API responses. Point
 * responses wrap their payload in a "data" array, and the rank and point-summary deserializers
 * unwrap its first element. They then hand it back to the Gson context. PointSummaryDeserializer
 * builds its own Gson, wiring the limited-time point, expiration and date adapters so nested
 * records decode. It also puts empty limited-time details in place of a missing value. The date
 * and time deserializers return null on unparseable text.
 */
package jp.co.valvilio.api.rae.memberinformation;

import android.text.TextUtils;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.memberinformation.MemberApiException;

import jp.co.valvilio.api.rae.memberinformation.model.AutoParcelGson_PointSummary;
import jp.co.valvilio.api.rae.memberinformation.model.GenderType;
import jp.co.valvilio.api.rae.memberinformation.model.GetPointSummaryResult;
import jp.co.valvilio.api.rae.memberinformation.model.GetRankResult;
import jp.co.valvilio.api.rae.memberinformation.model.LimitedTimePointDetails;
import jp.co.valvilio.api.rae.memberinformation.model.LimitedTimePointExpiration;
import jp.co.valvilio.api.rae.memberinformation.model.PointSummary;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.DateTimeParseException;

public final class RequestUtils {

    /**
     * Checks two error shapes in turn: an OAuth-style error pair, then a point API result code in
     * the first "data" element.
     */
    public static void checkError(JsonObject result) throws MemberApiException {

        // For OAuth
        if (result.has("error") && result.has("error_description")) {
            throw new MemberApiException(result.get("error").getAsString(),
                    result.get("error_description").getAsString());
        }

        // For Point API
        if (result.has("data") && result.get("data") instanceof JsonArray
                && result.getAsJsonArray("data").size() != 0) {

            // Only the first element of "data" is inspected; later elements are not checked.
            JsonElement dataItem = result.getAsJsonArray("data").get(0);
            if (dataItem instanceof JsonObject) {
                JsonObject resultValue = dataItem.getAsJsonObject();
                // An element without result_code is accepted. A code other than the string "0",
                // e.g. "3" or even "00", throws with that code.
                if (resultValue.has("result_code")) {
                    String resultCode = resultValue.get("result_code").getAsString();
                    if (!"0".equals(resultCode)) {
                        throw new MemberApiException(resultCode,
                                "PointAPI invalid result code: " + resultCode);
                    }
                }
            }
        }
    }

    public static class GetRankDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Gets rank only
            JsonObject result = json.getAsJsonObject();
            // The response must carry a non-empty "data" array; an empty one makes get(0) throw
            // IndexOutOfBoundsException.
            JsonElement rawRank = result.getAsJsonArray("data").get(0);
            // The unwrapped element goes back through the context, so whatever adapter Gson has
            // for GetRankResult.type() does the actual mapping.
            return context.deserialize(rawRank, GetRankResult.type());
        }
    }

    public static class GetPointSummaryResultDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Gets point summary only
            JsonObject result = json.getAsJsonObject();
            // Same unwrapping as GetRankDeserializer. The resulting PointSummary is then wrapped
            // in a GetPointSummaryResult.
            JsonElement rawPointSummary = result.get("data").getAsJsonArray().get(0);
            PointSummary pointSummary = context
                    .deserialize(rawPointSummary.getAsJsonObject(), PointSummary.class);
            return GetPointSummaryResult.builder().pointSummary(pointSummary).build();
        }
    }

    public static class PointSummaryDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A new Gson is built on every call. Inside it, LocalDate uses the "yyyy-MM-dd"
            // pattern and LimitedTimePointExpiration values are routed to
            // TermPointDetailsWithInAMonthDeserializer. That routing is what lets
            // TermPointDetailsDeserializer's context calls reach the right adapter.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory())
                    .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeDeserializer())
                    .registerTypeAdapter(LocalDate.class, new LocalDateDeserializer("yyyy-MM-dd"))
                    .registerTypeAdapter(LimitedTimePointExpiration.class,
                            new TermPointDetailsWithInAMonthDeserializer())
                    .registerTypeAdapter(LimitedTimePointDetails.class,
                            new TermPointDetailsDeserializer()).create();

            PointSummary pointSummary = gson.fromJson(json, PointSummary.type());
            // When the field is missing or fails to map to an object, it is filled with an empty
            // list and 0. Callers therefore get details rather than null.
            if (pointSummary.getLimitedTimePointDetails() == null) {
                // Initialize TermPointDetails
                LimitedTimePointDetails limitedTimePointDetails =
                        LimitedTimePointDetails.builder()
                                .withinAMonth(new ArrayList<LimitedTimePointExpiration>())
                                .forOverAMonth(0)
                                .build();
                // The generated builder is seeded from the existing summary, so every other field
                // is carried over and only the details are replaced.
                pointSummary = (new AutoParcelGson_PointSummary.Builder(
                        pointSummary)).limitedTimePointDetails(limitedTimePointDetails).build();
            }
            return pointSummary;
        }
    }

    public static class TermPointDetailsDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json,
                Type typeOfT, JsonDeserializationContext context) {
            List<LimitedTimePointExpiration> termPoints = new ArrayList<>();
            // Any non-array value, including JSON null or an object, maps to empty details with
            // forOverAMonth 0.
            if (!(json instanceof JsonArray)) {
                return LimitedTimePointDetails.builder().withinAMonth(
                        termPoints).forOverAMonth(0).build();
            }

            JsonArray array = json.getAsJsonArray();
            // The expected shape is [ {"within_a_month": [...]}, {"for_over_a_month": N} ]. An
            // empty array or a non-object first element throws here.
            boolean hasWithInAMonth =
                    array.get(0).getAsJsonObject().get("within_a_month")
                            instanceof JsonArray;
            // If within_a_month is missing or not an array, the list stays empty, but
            // forOverAMonth is still read.
            if (hasWithInAMonth) {
                // Initialize TermPointWithInAMonth
                JsonArray withInAMonthJsonArray =
                        array.get(0).getAsJsonObject().get("within_a_month").getAsJsonArray();
                for (int i = 0; i < withInAMonthJsonArray.size(); i++) {
                    JsonElement withInAMonthItem = withInAMonthJsonArray.get(i);
                    // Each item is resolved through the context, which in the Gson built by
                    // PointSummaryDeserializer dispatches to
                    // TermPointDetailsWithInAMonthDeserializer.
                    LimitedTimePointExpiration termPointWithInAMonth =
                            context.deserialize(withInAMonthItem.getAsJsonObject(),
                                    LimitedTimePointExpiration.class);
                    termPoints.add(termPointWithInAMonth);
                }
            }
            // Index 1 is required; a one-element array throws IndexOutOfBoundsException even when
            // within_a_month was present.
            int forOverAMonth =
                    array.get(1).getAsJsonObject().get("for_over_a_month")
                            .getAsInt();
            return LimitedTimePointDetails.builder()
                    .withinAMonth(termPoints)
                    .forOverAMonth(forOverAMonth)
                    .build();
        }
    }

    public static class TermPointDetailsWithInAMonthDeserializer
            implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json,
                Type typeOfT, JsonDeserializationContext context) {
            // Expects {"record": [ {"term_end": ...}, {"points": N} ]}, with the date at index 0
            // and the count at index 1.
            JsonArray array =
                    json.getAsJsonObject().get("record").getAsJsonArray();
            JsonElement rawTermEnd =
                    array.get(0).getAsJsonObject().get("term_end");
            int points =
                    array.get(1).getAsJsonObject().get("points").getAsInt();
            return LimitedTimePointExpiration.builder()
                    .termEnd(context.deserialize(rawTermEnd, LocalDate.class))
                    .points(points)
                    .build();
        }
    }

    public static class ZonedDateTimeDeserializer implements JsonDeserializer {

        /**
         * The optional section accepts exactly one fraction digit. "2017-12-12 12:12:12" and
         * "2017-12-12 12:12:12.5" parse, but "2017-12-12 12:12:12.50" leaves text unparsed and
         * gives null.
         */
        private DateTimeFormatter formatter = new DateTimeFormatterBuilder().appendPattern(
                "yyyy-MM-dd HH:mm:ss").optionalStart().appendLiteral(".").appendPattern("S").optionalEnd()
                .toFormatter(Locale.getDefault());

        @Override
        public final Object deserialize(JsonElement json,
                Type typeOfT, JsonDeserializationContext context) {
            // Parses the string like "2017-12-12 12:12:12" and returns ZonedDataTime
            return parseZonedDateTime(json);
        }

        private ZonedDateTime parseZonedDateTime(JsonElement json) {
            String dateTimeString = json.getAsString();
            try {
                LocalDateTime localDateTime = formatter.parse(dateTimeString, LocalDateTime.FROM);
                // As in the global member deserializer, the local time is tagged with the Japan
                // zone and not shifted.
                return ZonedDateTime.of(localDateTime, ZoneId.of("Japan"));
            } catch (DateTimeParseException e) {
                TextUtils.isEmpty(dateTimeString);
                return null;
            }
        }
    }

    public static class LocalDateDeserializer
            implements JsonDeserializer {

        /**
         * The pattern is supplied by the registering code, e.g. "yyyy-MM-dd" in
         * PointSummaryDeserializer.
         */
        private String pattern;

        public LocalDateDeserializer(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public final Object deserialize(JsonElement json,
                Type typeOfT, JsonDeserializationContext context) {
            // Parses the string with the given pattern and returns LocalDate
            return parse(json);
        }

        private LocalDate parse(JsonElement json) {
            // The formatter is rebuilt from the pattern on every parse; an invalid pattern
            // surfaces here as IllegalArgumentException, not at construction.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            String dateString = json.getAsString();
            try {
                return formatter.parse(dateString, LocalDate.FROM);
            } catch (DateTimeParseException e) {
                TextUtils.isEmpty(dateString);
                return null;
            }
        }
    }

    public static class GenderTypeDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json,
                Type typeOfT, JsonDeserializationContext context) {
            return parseGenderType(json);
        }

        /**
         * Mapping from text to GenderType is left entirely to GenderType.toGenderType; the method
         * is synchronized on this deserializer instance.
         */
        private synchronized GenderType parseGenderType(JsonElement json) {
            String genderString = json.getAsString();
            GenderType genderType = GenderType.toGenderType(genderString);
            return genderType;
        }
    }

    public static class BooleanDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Only the number 1 becomes true; 0, 2 or -1 all become false. A non-numeric string
            // throws NumberFormatException.
            return json.getAsInt() == 1;
        }

    }

}

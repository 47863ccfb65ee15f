package jp.co.valvilio.api.rae.memberinformation;

import android.text.TextUtils;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.google.gson.g;
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.valvilio.api.rae.memberinformation.model.AutoParcelGson_PointSummary;
import jp.co.valvilio.api.rae.memberinformation.model.GenderType;
import jp.co.valvilio.api.rae.memberinformation.model.GetPointSummaryResult;
import jp.co.valvilio.api.rae.memberinformation.model.GetRankResult;
import jp.co.valvilio.api.rae.memberinformation.model.LimitedTimePointDetails;
import jp.co.valvilio.api.rae.memberinformation.model.LimitedTimePointExpiration;
import jp.co.valvilio.api.rae.memberinformation.model.PointSummary;

import org.threeten.bp.n;

/*package*/ final class RequestUtils {

    /**
     * Two error shapes are checked in turn: an OAuth error body, then a Point API "data" array
     * whose first entry carries a result code.
     */
    public static void checkError(o result) throws MemberApiException {

        // For OAuth
        if (result.a("error") && result.a("error_description")) {
            throw new MemberApiException(result.b("error").c(),
                    result.b("error_description").c());
        }

        // For Point API
        if (result.a("data") && result.b("data") instanceof i
                && result.c("data").a() != 0) {

            // Only the first element of "data" is inspected. A non-object element, or one without
            // "result_code", is accepted. Any code other than the string "0" raises, with the code
            // as the error.
            l dataItem = result.c("data").a(0);
            if (dataItem instanceof o) {
                o resultValue = dataItem.h();
                if (resultValue.a("result_code")) {
                    String resultCode = resultValue.b("result_code").c();
                    if (!"0".equals(resultCode)) {
                        throw new MemberApiException(resultCode,
                                "PointAPI invalid result code: " + resultCode);
                    }
                }
            }
        }
    }

    public static class GetRankDeserializer implements k {

        @Override
        public final Object a(l json, j typeOfT) {
            // Gets rank only
            o result = json.h();
            // Expects "data" to hold at least one element. The first entry is the rank and any
            // further entries are ignored.
            l rawRank = result.c("data").a(0);
            return typeOfT.a(rawRank, GetRankResult.type());
        }
    }

    public static class GetPointSummaryResultDeserializer implements k {

        @Override
        public final Object a(l json, j typeOfT) {
            // Gets point summary only
            o result = json.h();
            // As with rank, only the first element of "data" becomes the summary.
            l rawPointSummary = result.b("data").i().a(0);
            PointSummary pointSummary = typeOfT
                    .a(rawPointSummary.h(), PointSummary.class);
            return GetPointSummaryResult.builder().pointSummary(pointSummary).build();
        }
    }

    public static class PointSummaryDeserializer implements k {

        @Override
        public final Object a(l json, j typeOfT) {
            // A dedicated Gson is rebuilt on every call so the nested dates and limited-time
            // points in PointSummary go through these adapters. Dates here use the dashed
            // "yyyy-MM-dd" pattern, not the compact one used elsewhere.
            com.google.gson.f gson = new g()
                    .a(new AutoParcelGsonTypeAdapterFactory())
                    .a(n.class, new ZonedDateTimeDeserializer())
                    .a(org.threeten.bp.e.class, new LocalDateDeserializer("yyyy-MM-dd"))
                    .a(LimitedTimePointExpiration.class,
                            new TermPointDetailsWithInAMonthDeserializer())
                    .a(LimitedTimePointDetails.class,
                            new TermPointDetailsDeserializer()).a();

            PointSummary pointSummary = gson.a(json, PointSummary.type());
            // Callers can rely on limitedTimePointDetails being non-null. A missing block becomes
            // an empty list and zero points.
            if (pointSummary.limitedTimePointDetails() == null) {
                // Initialize TermPointDetails
                LimitedTimePointDetails limitedTimePointDetails =
                        LimitedTimePointDetails.builder()
                                .withinAMonth(new ArrayList<LimitedTimePointExpiration>())
                                .forOverAMonth(0)
                                .build();
                // The parsed summary is rebuilt through its builder with only the details
                // replaced.
                pointSummary = (new AutoParcelGson_PointSummary.Builder(
                        pointSummary)).limitedTimePointDetails(limitedTimePointDetails).build();
            }
            return pointSummary;
        }
    }

    public static class TermPointDetailsDeserializer implements k {

        @Override
        public final Object a(l json,
                j type) {
            List<LimitedTimePointExpiration> termPoints = new ArrayList<>();
            // Anything but an array, such as null or an object, yields empty details with zero
            // points.
            if (!(json instanceof i)) {
                return LimitedTimePointDetails.builder().withinAMonth(
                        termPoints).forOverAMonth(0).build();
            }

            // The layout is positional: element 0 holds "within_a_month" and element 1 holds
            // "for_over_a_month", so the array must have at least two elements.
            i array = json.i();
            boolean hasWithInAMonth =
                    array.a(0).h().b("within_a_month")
                            instanceof i;
            // If "within_a_month" is missing or not an array, the list stays empty while the
            // over-a-month total is still read.
            if (hasWithInAMonth) {
                // Initialize TermPointWithInAMonth
                i withInAMonthJsonArray =
                        array.a(0).h().b("within_a_month").i();
                for (int i = 0; i < withInAMonthJsonArray.a(); i++) {
                    l withInAMonthItem = withInAMonthJsonArray.a(i);
                    LimitedTimePointExpiration termPointWithInAMonth =
                            type.a(withInAMonthItem.h(),
                                    LimitedTimePointExpiration.class);
                    termPoints.add(termPointWithInAMonth);
                }
            }
            int forOverAMonth =
                    array.a(1).h().b("for_over_a_month")
                            .f();
            return LimitedTimePointDetails.builder()
                    .withinAMonth(termPoints)
                    .forOverAMonth(forOverAMonth)
                    .build();
        }
    }

    public static class TermPointDetailsWithInAMonthDeserializer
            implements k {

        @Override
        public final Object a(l json,
                j type) {
            // Each entry wraps a "record" array with the end date at index 0 and the points at
            // index 1, e.g. [{"term_end": ...}, {"points": 120}].
            i array =
                    json.h().b("record").i();
            // term_end is kept raw here and decoded as a date below rather than read as a string.
            l rawTermEnd =
                    array.a(0).h().b("term_end");
            int points =
                    array.a(1).h().b("points").f();
            return LimitedTimePointExpiration.builder()
                    .termEnd(type.a(rawTermEnd, org.threeten.bp.e.class))
                    .points(points)
                    .build();
        }
    }

    public static class ZonedDateTimeDeserializer implements k {

        private org.threeten.bp.b.b_2 formatter = new org.threeten.bp.b.c_2().b(
                "yyyy-MM-dd HH:mm:ss").e().a(".").b("S").f()
                .a(Locale.getDefault());

        @Override
        public final Object a(l json,
                j typeOfT) {
            // Parses the string like "2017-12-12 12:12:12" and returns ZonedDataTime
            return parseZonedDateTime(json);
        }

        /**
         * Unparseable text yields null instead of an exception.
         */
        private n parseZonedDateTime(l json) {
            String dateTimeString = json.c();
            try {
                org.threeten.bp.f localDateTime = formatter.a(dateTimeString, org.threeten.bp.f.c);
                return n.a(localDateTime, org.threeten.bp.k.a("Japan"));
            } catch (org.threeten.bp.b.e e) {
                TextUtils.isEmpty(dateTimeString);
                return null;
            }
        }
    }

    public static class LocalDateDeserializer
            implements k {

        private String pattern;

        public LocalDateDeserializer(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public final Object a(l json,
                j typeOfT) {
            // Parses the string with the given pattern and returns LocalDate
            return parse(json);
        }

        private org.threeten.bp.e parse(l json) {
            // The pattern is only applied when a value is parsed, so a bad pattern shows up at
            // that point, not at construction.
            org.threeten.bp.b.b_2 formatter = org.threeten.bp.b.b_2.a(pattern);
            String dateString = json.c();
            try {
                return formatter.a(dateString, org.threeten.bp.e.c);
            } catch (org.threeten.bp.b.e e) {
                TextUtils.isEmpty(dateString);
                return null;
            }
        }
    }

    public static class GenderTypeDeserializer implements k {

        @Override
        public final Object a(l json,
                j typeOfT) {
            return parseGenderType(json);
        }

        private synchronized GenderType parseGenderType(l json) {
            String genderString = json.c();
            // Mapping of the raw string, including unknown values, is left to
            // GenderType.toGenderType.
            GenderType genderType = GenderType.toGenderType(genderString);
            return genderType;
        }
    }

    public static class BooleanDeserializer implements k {

        @Override
        public final Object a(l json, j typeOfT) {
            // Numeric flag where only 1 is true; 0, 2 and -1 all read as false.
            return json.f() == 1;
        }

    }

}

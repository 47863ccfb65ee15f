package jp.co.valvilio.api.rae.globalmemberinformation;

import android.text.TextUtils;

import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;

import org.threeten.bp.f;
import org.threeten.bp.n;

final class RequestUtils {

    public static void checkError(o jsonObject) throws GlobalMemberException {
        if (jsonObject.a("error") && jsonObject.a(
                "error_description")) {
            throw new GlobalMemberException(jsonObject.b("error").c(),
                    jsonObject.b("error_description").c());
        }
    }

    public static class LocalDateDeserializer implements k {

        /**
         * The pattern is fixed per instance and expects compact dates with no separators, e.g.
         * "20170921".
         */
        private org.threeten.bp.b.b_2 formatter = org.threeten.bp.b.b_2.a("yyyyMMdd");

        @Override
        public final Object a(l json,
                j typeOfT) {
            // Parses the string like "20170921" and returns LocalDate
            return parse(json);
        }

        private org.threeten.bp.e parse(l json) {
            String dateString = json.c();
            try {
                return formatter.a(dateString, org.threeten.bp.e.c);
            } catch (org.threeten.bp.b.e e) {
                TextUtils.isEmpty(dateString);
                // Unparseable text maps to null, so one bad date does not fail the whole response.
                return null;
            }

        }

    }

    public static class ZonedDateTimeDeserializer implements k {

        /**
         * Seconds are required by this pattern, e.g. "2017-12-12 12:12:12".
         */
        private org.threeten.bp.b.b_2 formatter = org.threeten.bp.b.b_2.a("yyyy-MM-dd HH:mm:ss");

        @Override
        public final Object a(l json, j typeOfT) {
            // Parses the string like "2017-12-12 12:12:12" and returns ZonedDataTime
            return parseZonedDateTime(json);
        }

        private n parseZonedDateTime(l json) {
            String dateTimeString = json.c();
            try {
                f localDateTime = formatter.a(dateTimeString, f.c);
                // The text carries no zone, so every value gets the same "Japan" id.
                return n.a(localDateTime, org.threeten.bp.k.a("Japan"));
            } catch (org.threeten.bp.b.e e) {
                TextUtils.isEmpty(dateTimeString);
                // Unparseable text yields null instead of an exception.
                return null;
            }
        }
    }

}

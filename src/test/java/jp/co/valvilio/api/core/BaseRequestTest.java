/*
 * Checks the shared request base through several concrete request classes. Each test builds a
 * request, feeds a hand-made Volley NetworkResponse straight into one of its parse hooks, and
 * asserts on what comes back. The response helper sets the status, the body and an optional
 * Content-Type, so the charset can vary. memberConfig gives the member requests a configuration
 * built with nothing set. Separate tests cover charset decoding, mapping an error body to an
 * exception, errors inside a 200 answer, and building the URL and form body.
 */
package jp.co.valvilio.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import api.memberinformation.GetLimitedTimePointRequest;
import api.memberinformation.GetNameRequest;
import api.memberinformation.GetPointRequest;
import api.memberinformation.MemberApiException;
import api.memberinformation.MemberRequestConfig;
import app.velritia.VelriTiaRequest;
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult;
import jp.co.valvilio.api.rae.memberinformation.model.RankType;
import jp.co.valvilio.pointpartner.lib.api.io.AppConfigRequest;
import jp.co.valvilio.pointpartner.lib.api.io.ShopDetailRequest;
import jp.co.valvilio.pointpartner.rae.PointPartnerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * Builds the response with not-modified false and a network time of zero; a null content type
     * leaves the header map empty, so no charset can be read from it.
     */
    private static NetworkResponse response(int status, byte[] body, String contentType) {
        Map<String, String> headers = contentType == null
                ? Collections.emptyMap() : Collections.singletonMap("Content-Type", contentType);
        return new NetworkResponse(status, body, headers, false, 0);
    }

    private static MemberRequestConfig memberConfig() {
        // Nothing is set on the builder; the tests here never send a request, they only call its
        // parse hooks.
        return MemberRequestConfig.builder().build();
    }

    @Test
    public void bodyIsDecodedWithTheCharsetTheResponseNames() throws Exception {
        // Non-ASCII text, so Shift_JIS and UTF-8 give different bytes and decoding with the wrong
        // charset would not give this string back.
        String text = "{\"name\":\"\u697d\u3057\u3044\u30dd\u30a4\u30f3\u30c8\"}";
        // The first argument is a Volley method code; the listeners do nothing because
        // parseResponse is called directly.
        VelriTiaRequest request = new VelriTiaRequest(0, "https://api.example/x", r -> { }, e -> { });

        Charset shiftJis = Charset.forName("Shift_JIS");
        // The bytes are Shift_JIS and the header names that charset, so equality holds only when
        // parseResponse reads the charset parameter.
        assertEquals(text, request.parseResponse(response(200, text.getBytes(shiftJis),
                "application/json; charset=Shift_JIS")));
        // No charset named: UTF-8.
        assertEquals(text, request.parseResponse(response(200, text.getBytes(StandardCharsets.UTF_8),
                "application/json")));
    }

    @Test
    public void errorBodyBecomesTheSubclassesExceptionWithTheResponse() {
        GetNameRequest request = new GetNameRequest(memberConfig(), r -> { }, e -> { });
        NetworkResponse answer = response(400,
                "{\"error\":\"invalid_token\",\"error_description\":\"expired\"}".getBytes(StandardCharsets.UTF_8),
                "application/json");

        // A 400 answer whose body is JSON with error and error_description fields.
        VolleyError error = request.parseNetworkError(new VolleyError(answer));

        assertTrue(error instanceof MemberApiException);
        assertEquals("invalid_token", ((MemberApiException) error).code);
        assertEquals("expired", error.getMessage());
        // The original response stays on the new exception, so callers can still read its status
        // and body.
        assertSame(answer, error.networkResponse);

        // A body that is no JSON: the network error is passed on as it came.
        VolleyError plain = new VolleyError(response(502, "Bad Gateway".getBytes(StandardCharsets.UTF_8), "text/plain"));
        // assertSame rather than assertEquals: the very same object must come back, not a wrapped
        // copy.
        assertSame(plain, request.parseNetworkError(plain));
    }

    @Test
    public void successfulAnswerIsParsedAndAnErrorInItIsDelivered() {
        GetPointRequest request = new GetPointRequest(memberConfig(), r -> { }, e -> { });

        Response<GetPointResult> points = request.parseNetworkResponse(response(200,
                ("{\"fixedPoint\":1200,\"temporaryPoint\":0,\"futurePoint\":30,\"limitedPoint\":50,"
                        + "\"rank\":3,\"cash\":7}").getBytes(StandardCharsets.UTF_8), "application/json"));
        assertTrue(points.isSuccess());
        // 1257 matches 1200 fixed + 50 limited + 7 cash (temporaryPoint is 0); adding the 30
        // future points would give 1287.
        assertEquals(1257, points.result.getTotalPoints());
        // Rank code 3 is expected to map to GOLD.
        assertEquals(RankType.GOLD, points.result.getRank());

        // Status 200, yet the body carries a result code in its data array; the request must still
        // deliver it as an error.
        NetworkResponse refused = response(200,
                "{\"data\":[{\"result_code\":\"9\"}]}".getBytes(StandardCharsets.UTF_8), "application/json");
        Response<GetPointResult> error = request.parseNetworkResponse(refused);
        assertTrue(error.error instanceof MemberApiException);
        assertEquals("9", ((MemberApiException) error.error).code);
        // Here too the response is attached to the error.
        assertSame(refused, error.error.networkResponse);
        // Another member request turns the same error-body shape into the member exception, even
        // on a 200 answer.
        Response<?> limited = new GetLimitedTimePointRequest(memberConfig(), r -> { }, e -> { }).parseNetworkResponse(
                response(200, "{\"error\":\"invalid_token\",\"error_description\":\"expired\"}"
                        .getBytes(StandardCharsets.UTF_8), "application/json"));
        assertEquals("invalid_token", ((MemberApiException) limited.error).code);

        // What the subclass cannot parse is a ParseError.
        Response<?> broken = new AppConfigRequest.Builder().build(r -> { }, e -> { })
                .parseNetworkResponse(response(200, "<html>".getBytes(StandardCharsets.UTF_8), "text/html"));
        assertTrue(broken.error instanceof ParseError);
    }

    @Test
    public void urlIsDomainAndPathWithTheQueryAndTheBodyIsFormEncoded() throws Exception {
        // The domain ends in a slash and the expected URL has exactly one slash before engine, so
        // joining domain and path must not double it.
        BaseRequest<?> purchases = PointPartnerClient.builder().domain("https://api.example/").build()
                .getPurchasesReviewedYet("2024-05-01", 7, r -> { }, e -> { });
        assertEquals("https://api.example/engine/api/PointPartner/PurchasesReviewedYet", purchases.getUrl());
        // 1 is Volley's Request.Method.POST.
        assertEquals(1, purchases.getMethod());
        // Volley's form encoding ends each pair with "&".
        assertEquals("from=2024-05-01&days=7&", new String(purchases.getBody(), StandardCharsets.UTF_8));
        assertTrue(purchases.getBodyContentType().startsWith("application/x-www-form-urlencoded"));

        // The expected URL shows 12 as serviceId, the string as clientSecret and the two doubles
        // as latitude and longitude; the 0 does not appear in it.
        ShopDetailRequest.Builder shops = new ShopDetailRequest.Builder(12, "a b&c", 0, 35.5, 139.25);
        // With a negative hit count, the expected query has no hits parameter.
        shops.setHits(-1);
        // The secret is percent-encoded, with the space as %20 and not +, and & as %26, so it
        // cannot split the query.
        assertEquals("https://places.example/places/api/v1/Search?serviceId=12&clientSecret=a%20b%26c"
                + "&latitude=35.5&longitude=139.25", shops.build(r -> { }, e -> { }).getUrl());
    }
}

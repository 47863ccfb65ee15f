/*
 * Checks how RequestUtils.checkJsonError decides that a parsed server reply is an error. errorOf()
 * returns the RPCSDKException the check throws and turns any other exception into a test failure.
 * It also fails if nothing is thrown; the trailing return only satisfies the compiler, since it
 * cannot tell that fail() always throws.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static RPCSDKException errorOf(String text) {
        try {
            RequestUtils.checkJsonError(json(text));
        } catch (RPCSDKException e) {
            return e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("no error for " + text);
        return null;
    }

    @Test
    public void serverErrorCarriesItsCodeAndDescription() {
        RPCSDKException e = errorOf("{\"error\":\"invalid_token\",\"error_description\":\"expired\"}");
        assertEquals("invalid_token", e.getErrorCode());
        assertEquals("expired", e.getMessage());
    }

    @Test
    public void resultCodeOtherThanZeroIsAnError() throws Exception {
        // A result_code of "0" passes, and so does an error key with no error_description; "00" is
        // numerically zero yet fails, so the code is compared as a string.
        RequestUtils.checkJsonError(json("{\"data\":[{\"result_code\":\"0\"}]}"));
        RequestUtils.checkJsonError(json("{\"error\":\"only one key\"}"));
        assertEquals("00", errorOf("{\"data\":[{\"result_code\":\"00\"}]}").getErrorCode());
    }
}

package jp.co.valvilio.pointpartner.lib.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiConstantsTest {

    @Test
    public void initializesWithTheNativeStandIn() {
        // The stand-in for native-lib gives an empty string for every key.
        assertEquals("", ApiConstants.getAppKey());
    }
}

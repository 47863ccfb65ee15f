package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

    @Test
    public void storedValuesComeBackAndAreNotKeptInPlainText() {
        Context context = RuntimeEnvironment.getApplication();
        new EncryptedPreferences(context, "nlb").putString("token", "T-12345");

        // A later instance, as after a restart, reads the value with the kept key.
        EncryptedPreferences preferences = new EncryptedPreferences(context, "nlb");
        assertEquals("T-12345", preferences.getString("token", ""));
        assertFalse(preferences.prefs.getString("token", "").contains("T-12345"));

        // Clearing prefs, as the linkage code does, drops the values.
        preferences.prefs.edit().clear().apply();
        assertEquals("", new EncryptedPreferences(context, "nlb").getString("token", ""));
    }
}

package jp.co.valvilio.pointpartner.app.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.bottom_navigation.BottomNavigationThemedView;
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivityTest;
import stubs.server.StubServer;

/**
 * The themed design as the settings screen turns it on: the theme work reads the theme config,
 * stores the themes that started (with their images) and the bottom navigation takes the current
 * theme's colours.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeConfigServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private JsonElement config;

    @Before
    public void setUp() throws Exception {
        WebViewActivityTest.logIn(app);
        server = StubServer.start();
        config = server.document("theme-config");
        String started = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).format(new Date(System.currentTimeMillis() - 86_400_000L));
        String later = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).format(new Date(System.currentTimeMillis() + 86_400_000L));
        server.setDocument("theme-config", JsonParser.parseString("{\"panda\": ["
                + theme(started, "#123456") + "," + theme(later, "#654321") + "]}"));
    }

    private static String theme(String start, String colour) {
        return "{\"start_date\":\"" + start + "\",\"bottom_nav_bkg_color_normal\":\"" + colour + "\","
                + "\"bottom_nav_bkg_color_selected\":\"#000000\",\"bottom_nav_text_color\":\"#FFFFFF\","
                + "\"text_background_transparency\":\"75%\","
                + "\"panda_background_URL\":\"https://cards.example/sp/inc/output/app/img/panda_background.png\","
                + "\"panda_URL\":\"https://cards.example/sp/inc/output/app/img/panda.png\"}";
    }

    @After
    public void tearDown() {
        server.setDocument("theme-config", config);
    }

    @Test
    public void thePandaDesignShowsTheColoursOfTheThemeThatStarted() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.theme_design_option).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.settings_theme_design_panda),
                ((TextView) settings.findViewById(R.id.theme_design_summary)).getText().toString());

        // The work ThemeChoiceListener enqueued, as JobIntentService runs it (off the main thread).
        ThemeConfigService service = Robolectric.setupService(ThemeConfigService.class);
        Intent work = new Intent().putExtra("pointpartner.intent.extra.FORCE_CHECK", true);
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> service.onHandleWork(work));
        while (!done.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        done.get();

        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        BottomNavigationThemedView navigation = null;
        int colour = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            navigation = next.findViewById(R.id.bottom_navigation_container).findViewById(R.id.bottom_navigation_themed_btn_01) != null
                    ? (BottomNavigationThemedView) next.getSupportFragmentManager()
                            .findFragmentById(R.id.bottom_navigation_container).getView()
                    : null;
            if (navigation != null && navigation.findViewById(R.id.bottom_navigation_themed_btn_01).getBackground() != null) {
                colour = ((ColorDrawable) navigation.findViewById(R.id.bottom_navigation_themed_btn_01)
                        .getBackground().getCurrent()).getColor();
                if (colour == Color.parseColor("#123456")) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        assertTrue(navigation != null);
        assertEquals(Color.parseColor("#123456"), colour);
    }
}

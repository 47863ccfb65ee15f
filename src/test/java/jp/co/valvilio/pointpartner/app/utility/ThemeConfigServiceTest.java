/*
 * Runs the theme work under Robolectric against a stub theme config and checks which theme the
 * bottom navigation's view model ends up with. setUp logs in, saves the server's theme-config
 * document and replaces it with two themes. One theme started a day ago and the other starts a day
 * from now; tearDown restores the saved document. The test enables themes and runs
 * ThemeConfigService's work on a worker thread while draining the main looper. It then observes
 * ThemeViewModel until a theme appears.
 */
package jp.co.valvilio.pointpartner.app.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;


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

import com.google.gson.JsonElement;

import jp.co.valvilio.pointpartner.app.R;
import app.auth.token.ThemeViewModel;
import app.rating.RatingPrefs;
import app.theme.db.ThemeEntity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivityTest;
import stubs.server.StubServer;

/**
 * The themed design once the settings screen turns it on: the theme work reads the theme config,
 * stores the themes of the config with their images, and the current one is the theme that started.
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
        // 86_400_000 ms is 24 hours, so the first start is a day before now and the second a day
        // after, both in the yyyyMMddHHmm form with Locale.JAPAN.
        String started = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).format(new Date(System.currentTimeMillis() - 86_400_000L));
        String later = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).format(new Date(System.currentTimeMillis() + 86_400_000L));
        server.setDocument("theme-config", JsonParser.parseString("{\"panda\": ["
                + theme(started, "#123456") + "," + theme(later, "#654321") + "]}"));
    }

    private static String theme(String start, String colour) {
        // Builds one theme entry in which only the start date and the normal background colour
        // vary; the "75%" transparency is what textTrans is checked against.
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
    public void thePandaDesignTakesTheThemeThatStartedWithItsImages() throws Exception {
        // As the settings' theme choice (ThemeChoiceListener) saves it before it enqueues the work.
        RatingPrefs.setThemeEnabled(app, true);

        // The work ThemeChoiceListener enqueued, as JobIntentService runs it (off the main thread).
        ThemeConfigService service = Robolectric.setupService(ThemeConfigService.class);
        Intent work = new Intent().putExtra("pointpartner.intent.extra.FORCE_CHECK", true);
        // onHandleWork is called directly on a pool thread; the loop keeps the main looper running
        // until it finishes, and get() rethrows any failure.
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> service.onHandleWork(work));
        while (!done.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        done.get();

        // What the themed bottom navigation observes (BottomNavigationFragment's view model).
        ThemeViewModel themes = new ThemeViewModel(app);
        // The observer makes the LiveData active so that it delivers the current theme; the loop
        // then waits up to ten seconds for a value.
        themes.themes.observeForever(theme -> { });
        long end = System.currentTimeMillis() + 10_000;
        while (themes.themes.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ThemeEntity current = themes.themes.getValue();
        // The current theme is the one whose start has passed (#123456), not the later one
        // (#654321); "75%" becomes 75, and the foreground image holds a non-empty byte array.
        assertEquals(Color.parseColor("#123456"), current.backgroundColorNormal);
        assertEquals(75, current.textTrans);
        assertTrue(current.imgFore.length > 0);
    }
}

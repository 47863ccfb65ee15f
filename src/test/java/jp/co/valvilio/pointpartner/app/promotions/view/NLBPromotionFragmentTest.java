/*
 * Checks the promotion strip of the non-login screen against the stub server's promotions
 * document. setUp starts the server and the app process, keeps the original document, and sends
 * the sticky connectivity broadcast before any activity is built. Each test then builds
 * NLBBaseActivity and pumps the main looper until the promotion answer has been applied. One test
 * reads the banner text and follows its click to the web view; the other serves only the ended
 * promotion and checks that the strip is hidden. tearDown writes the kept document back.
 */
package jp.co.valvilio.pointpartner.app.promotions.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.promo.PromoSdk;
import host.AppProcess;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import stubs.server.StubServer;

/**
 * The promotion banner of the non-login card screen, as NLBBaseActivity shows it: the promotion of
 * stubs/server/data/promotions.json within its date window, and a tap opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class NLBPromotionFragmentTest {

    private StubServer server;
    /**
     * The promotions document as setUp first reads it; tearDown writes it back, which undoes the
     * edited copy that the no-promotion test installs.
     */
    private JsonElement promotions;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        promotions = server.document("promotions");
        AppProcess.start();
        // The device's sticky connectivity state, which a receiver registered for it gets at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        server.setDocument("promotions", promotions);
    }

    @Test
    public void theCurrentPromotionIsShownAndATapOpensItsLink() throws Exception {
        NLBBaseActivity activity = Robolectric.buildActivity(NLBBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NLBBaseActivity.class)).setup().get();
        TextView text = null;
        // Pumps the main looper for at most 500 rounds with a 10 ms sleep in each, and stops once
        // the text view exists and has text, because the fetch completes asynchronously and its
        // result is shown only when the looper runs.
        for (int i = 0; i < 500 && (text == null || text.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            text = activity.findViewById(R.id.fragment_promotion_text);
        }
        // The ended promotion is outside its window, so the current one is the banner.
        assertEquals("Start collecting points today", text.getText().toString());

        // The click listener sits on an ancestor of the text view, so the walk climbs the parents
        // until it reaches the first view that has one.
        View banner = text;
        while (!banner.hasOnClickListeners()) {
            banner = (View) banner.getParent();
        }
        banner.performClick();

        // getNextStartedActivity takes the intent that the tap started, which must target
        // WebViewActivity with the promotion link as its data.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://pointcard.example/promo/start/", next.getDataString());
    }

    @Test
    public void withNoPromotionInItsWindowNoStripIsShown() throws Exception {
        // Only the ended promotion.
        JsonObject ended = promotions.deepCopy().getAsJsonObject();
        // Works on a deep copy so the kept original stays intact for tearDown; dropping the first
        // entry of data leaves the ended promotion alone.
        ended.getAsJsonArray("data").remove(0);
        server.setDocument("promotions", ended);
        AtomicBoolean fetched = new AtomicBoolean();
        // Sets the flag when the request to nonlogin_information has finished; a hidden strip has
        // no text to wait for, so the loop below waits on this flag instead.
        PromoSdk.instance.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("nonlogin_information")) {
                fetched.set(true);
            }
        });
        NLBBaseActivity activity = Robolectric.buildActivity(NLBBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NLBBaseActivity.class)).setup().get();
        for (int i = 0; i < 500 && !fetched.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(fetched.get());

        // The strip is the text view's parent, and it must be GONE when no promotion is in its
        // window.
        View strip = (View) activity.findViewById(R.id.fragment_promotion_text).getParent();
        assertEquals(View.GONE, strip.getVisibility());
    }
}

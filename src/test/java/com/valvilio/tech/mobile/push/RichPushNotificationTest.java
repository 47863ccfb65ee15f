/*
 * Builds rich push data maps, hands them to RichPushNotification and inspects what the
 * NotificationManager shadow received: layouts, inflated texts, button visibility and channel. The
 * tap test clicks the inflated expanded view, then polls the server's analytics-events document
 * until an open event carrying the push's rid appears. setUp starts StubServer and AppProcess
 * before any push is shown.
 */
package com.valvilio.tech.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.valvilio.pointpartner.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppProcess;
import stubs.server.StubServer;

/**
 * A rich push as the messaging service hands it on: RichPushNotification draws the banner and the
 * expanded template from the "_rich_template" data, and a tap on it counts the open.
 */
@RunWith(RobolectricTestRunner.class)
public class RichPushNotificationTest {

    private StubServer server;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // AppProcess.start sets ANDROID_ID, resets Firebase's static state and creates the
        // manifest's content providers, none of which Robolectric does by itself.
        AppProcess.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the data map a push carries: the rid plus the template as a JSON string under
     * _rich_template. Banner and extended share the same media and texts, and only the extended
     * part has a button.
     */
    private static Map<String, String> message(String rid) throws Exception {
        JSONObject text01 = new JSONObject().put("content", "Spring points").put("style", "bold");
        JSONObject text02 = new JSONObject().put("content", "Twice the points this week").put("style", "normal");
        // A drawable of the app stands for the image, so nothing is downloaded.
        JSONObject media = new JSONObject().put("type", "image").put("source", "push_icon_play");
        // The open_count action is what the tap test relies on to report an open.
        JSONObject button = new JSONObject().put("visible", true).put("label", "See the offer").put("style", "dark")
                .put("color", "#047205").put("action", new JSONObject().put("type", "open_count"));
        JSONObject template = new JSONObject()
                .put("banner", new JSONObject().put("id", "template_banner_01").put("media_01", media)
                        .put("text_01", text01).put("text_02", text02))
                .put("extended", new JSONObject().put("id", "template_extended_01").put("media_01", media)
                        .put("text_01", text01).put("text_02", text02).put("button_01", button));
        Map<String, String> data = new HashMap<>();
        // Each test passes a random rid, so open events already in the server's document cannot
        // satisfy a later check.
        data.put("rid", rid);
        data.put("_rich_template", template.toString());
        return data;
    }

    private Notification show(Map<String, String> data) {
        RichPushNotification richPush = new RichPushNotification(app);
        // Confirms the map is recognized as a rich push before it is shown, so a failure points at
        // detection and not at display.
        assertTrue(richPush.isRichPushNotification(data));
        // The test expects the notification to end up in this passed-in channel.
        richPush.showRichPushNotification(data, "FallbackChannelId");
        // Idling lets work posted to the main looper during showing finish before the posted
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The last notification posted is the one just shown.
        return shown.get(shown.size() - 1);
    }

    @Test
    public void aRichPushShowsItsBannerAndItsExpandedPartInItsChannel() throws Exception {
        Notification notification = show(message("r-" + UUID.randomUUID()));

        assertEquals("FallbackChannelId", notification.getChannelId());
        assertEquals(R.layout.push_template_banner_01, notification.contentView.getLayoutId());
        // The test pins the _v_12 variant of the expanded layout.
        assertEquals(R.layout.push_template_extended_01_v_12, notification.bigContentView.getLayoutId());
        // RemoteViews.apply inflates the layout into real views, so their texts and visibility can
        // be read.
        View banner = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Spring points", ((TextView) banner.findViewById(R.id.text_01)).getText().toString());
        assertEquals("Twice the points this week", ((TextView) banner.findViewById(R.id.text_02)).getText().toString());
        View extended = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, extended.findViewById(R.id.button_01).getVisibility());
        assertEquals("See the offer", ((TextView) extended.findViewById(R.id.button_text_01)).getText().toString());
        // The image came from its source, so the load-failure text stays hidden.
        assertEquals(View.GONE, extended.findViewById(R.id.image_loading_fail_text).getVisibility());
    }

    @Test
    public void aPreloadedImagePushIsPostedWithItsBannerAndExpandedLayouts() throws Exception {
        Map<String, String> data = message("r-" + UUID.randomUUID());
        JSONObject template = new JSONObject(data.get("_rich_template"));
        // Marking both media for preload must not change which layouts are chosen.
        template.getJSONObject("banner").getJSONObject("media_01").put("preload", true);
        template.getJSONObject("extended").getJSONObject("media_01").put("preload", true);
        data.put("_rich_template", template.toString());

        Notification notification = show(data);

        assertEquals(R.layout.push_template_banner_01, notification.contentView.getLayoutId());
        assertEquals(R.layout.push_template_extended_01_v_12, notification.bigContentView.getLayoutId());
    }

    @Test
    public void aTapOnTheExpandedNotificationCountsTheOpen() throws Exception {
        String rid = "r-" + UUID.randomUUID();
        Notification notification = show(message(rid));

        View extended = notification.bigContentView.apply(app, new FrameLayout(app));
        // The click is expected to send the open to analytics asynchronously, hence the polling
        // below.
        extended.findViewById(R.id.main_container).performClick();

        // Waits up to 15 s, idling the main looper between checks so posted work runs, and fails
        // with an AssertionError on timeout.
        long end = System.currentTimeMillis() + 15_000;
        // The tracking id is the rid prefixed with "rid:", the form expected in push_notify_value.
        while (!opened("rid:" + rid)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the open was not counted");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Whether the analytics endpoint got the open of the push with that tracking id. */
    private boolean opened(String trackingId) {
        // Holds the server object's monitor while walking the events array, so code that also
        // synchronizes on the server cannot change it mid-loop.
        synchronized (server) {
            JsonArray events = server.document("analytics-events").getAsJsonArray();
            for (JsonElement event : events) {
                JsonObject payload = event.getAsJsonObject();
                // An event matches only with etype _rem_push_notify, a cp object and
                // cp.push_notify_value equal to the tracking id; events without cp are skipped
                // rather than failing the check.
                if ("_rem_push_notify".equals(payload.get("etype").getAsString()) && payload.has("cp")
                        && trackingId.equals(payload.getAsJsonObject("cp").get("push_notify_value").getAsString())) {
                    return true;
                }
            }
        }
        // No matching event yet, so the caller keeps polling.
        return false;
    }
}

package jp.co.valvilio.sdtd.user.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The login SDK's process provider as Android runs it: created at process start (manifest
 * provider), it reports the credential strategies each time the app comes to the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessInitTest {

    @Test
    public void eachComingToTheForegroundReportsTheCredentialStrategies() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(ProcessInit.class)
                .create("jp.co.valvilio.pointpartner.app.userprocessinit");
        List<String> events = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("event-name"));
            }
        }, new IntentFilter("jp.co.valvilio.sdtd.analytics.ExternalEvent"));

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        long reports = events.stream().filter("_rem_credential_strategies"::equals).count();
        assertTrue(reports > 0);

        // A second screen over the first is no new coming to the foreground.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reports, events.stream().filter("_rem_credential_strategies"::equals).count());

        // Once every screen has stopped, the next start reports again.
        first.pause().stop();
        second.pause().stop();
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * reports, events.stream().filter("_rem_credential_strategies"::equals).count());
    }
}

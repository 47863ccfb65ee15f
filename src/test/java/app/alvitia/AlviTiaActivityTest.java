/*
 * Drives the other-apps list screen against the stub server's cross-promotion list, which setUp
 * expects to hold exactly two apps. setUp stores a hashed username, starts the activity, and idles
 * the main looper until the fragment's list has an adapter. The tests then click rows: an app that
 * is not installed should open a store-link dialog, an app the package manager knows should be
 * launched, and a recreated activity should still hold a single list.
 */
package app.alvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.StoreLinkDialog;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import host.AppProcess;
import jp.co.valvilio.pointpartner.app.R;
import stubs.server.StubServer;

/**
 * The other apps' list as a push history row opens it (pointpartner://cross_promotion), with the
 * list of stubs/server/data/cross-promo.json.
 */
@RunWith(RobolectricTestRunner.class)
public class AlviTiaActivityTest {

    private Application app;
    private AlviTiaActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppProcess.start();
        app = RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so the value is already in the rating preferences
        // when the screen starts.
        RatingPrefs.setHashedUsername(app, NetworkUtils.hashUsername("hanako.yamada"));
        activity = Robolectric.buildActivity(AlviTiaActivity.class,
                new Intent(app, AlviTiaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup().get();
        // The list fills in later, so this waits up to 500 rounds of idling plus a 10 ms sleep
        // (about five seconds) until the list has an adapter.
        for (int i = 0; i < 500 && (activity.fragment.listView == null || activity.fragment.listView.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list = activity.fragment.listView;
        // The tests below rely on exactly two rows: row 1 is not installed, and row 0 is installed
        // by the test itself.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anAppThatIsNotInstalledOffersItsStorePage() {
        // Clicks row 1, passing 1 as both position and id; its package is unknown to the test's
        // package manager.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Commits the dialog's pending fragment transaction so findFragmentByTag can find it.
        activity.getFragmentManager().executePendingTransactions();

        android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag("dialog.cross.promo");
        assertTrue(dialog instanceof StoreLinkDialog);
        // The dialog receives that package's store page in its url.play argument.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pointpartner.travel",
                dialog.getArguments().getString("url.play"));
    }

    @Test
    public void anInstalledAppIsLaunched() {
        // Installs row 0's package with a main activity that has a MAIN/LAUNCHER filter, so the
        // package manager can resolve a launch intent for it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.pointpartner.recipes";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName(installed.packageName, installed.packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // Robolectric records the started activity instead of running it, so the click's launch
        // can be read back here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(main, started.getComponent());
    }

    @Test
    public void rotationKeepsASingleList() {
        // recreate() destroys and rebuilds the activity as a rotation does; afterwards the
        // container must hold one child, not one for each creation.
        AlviTiaActivity rotated = Robolectric.buildActivity(AlviTiaActivity.class,
                new Intent(app, AlviTiaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup().recreate().get();
        // Lets pending posts and fragment transactions run before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        rotated.getFragmentManager().executePendingTransactions();

        ViewGroup container = rotated.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
    }
}

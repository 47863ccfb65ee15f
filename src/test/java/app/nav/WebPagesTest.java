/*
 * Logs a member in through WebViewActivityTest.logIn and builds a SettingsActivity. It then clicks
 * each bottom tab and one drawer item and checks which activity class and URL each started intent
 * names. getNextStartedActivity hands out started intents one at a time in order, so each click is
 * followed by exactly one read.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.nav.themed.BottomNavigationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivityTest;

/** The bottom tabs and the drawer open their pages in the in-app browser (BaseActivity.openScreen). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        WebViewActivityTest.logIn(app);
        settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    /**
     * Fetches the navigation fragment from the bottom container and clicks the tab at its
     * position. It returns the intent that click started, or null if none was started.
     */
    private Intent tab(NavigationTab tab) {
        BottomNavigationFragment navigation = (BottomNavigationFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.bottom_navigation_container);
        navigation.onItemClick(tab.getBottomNavigationPosition());
        return shadowOf(settings).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String url, Intent intent) {
        // Compares the target class by name and the URL through the intent's data string.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void tabsAndTheDrawerReachTheBrowserWithTheirPages() {
        assertOpens(WebViewActivity.class, "https://account.example/history/?scid=pp_and_history_tab", tab(NavigationTab.POINT_HISTORY));
        assertOpens(WebViewActivity.class, "https://portal.example/coupons/login/", tab(NavigationTab.COUPON));
        assertOpens(WebViewActivity.class, "https://portal.example/link/app/campaign/?scid=app_rpc_app_campaign", tab(NavigationTab.CAMPAIGN));
        // The shop tab opens the partner shop browser instead of the general one.
        assertOpens(PartnerShopWebViewActivity.class, "https://portal.example/link/app/merchantmap/", tab(NavigationTab.SHOP));

        // The drawer handler is called directly with the help menu item.
        settings.onNavigationItemSelected(settings.mDrawerNavigation.getMenu().findItem(R.id.nav_help));
        assertOpens(WebViewActivity.class, "https://portal.example/link/help/?scid=wi_rpc_app_help",
                shadowOf(settings).getNextStartedActivity());
    }
}

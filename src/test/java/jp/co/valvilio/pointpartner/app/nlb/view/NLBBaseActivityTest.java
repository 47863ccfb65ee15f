package jp.co.valvilio.pointpartner.app.nlb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.nlb.ui.LoginPopupDialog;
import app.jalritix.barcode.MyCardFragment;
import app.nav.NavigationTab;
import app.settings.listeners.SettingsFragment;
import app.points.mobile.main.ui.nlb.NlbUtils;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewFragment;
import stubs.server.StubServer;

/**
 * The non-login screen as the terms screen opens it once the barcode is stored: the barcode tab
 * first, the shops tab and the drawer's settings, and the login popup for what needs a member.
 */
@RunWith(RobolectricTestRunner.class)
public class NLBBaseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        NlbUtils.preferences.putString("barcode_number", "9812345678901234");
        NlbUtils.preferences.putString("token", "t");
    }

    private NLBBaseActivity start() {
        Intent intent = new Intent(app, NLBBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NLBBaseActivity activity = Robolectric.buildActivity(NLBBaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object content(NLBBaseActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(jp.co.valvilio.pointpartner.app.R.id.fragment_container);
    }

    @Test
    public void theBarcodeTabComesFirstThenShopsAndSettings() {
        NLBBaseActivity activity = start();
        assertTrue(content(activity) instanceof MyCardFragment);

        activity.bottomNavListener.onItemClick(NavigationTab.SHOP.getBottomNavigationPosition());
        assertTrue(content(activity) instanceof PartnerShopWebViewFragment);

        activity.showSettings();
        assertTrue(content(activity) instanceof SettingsFragment);

        activity.onBackPressed();
        assertTrue(content(activity) instanceof MyCardFragment);
    }

    @Test
    public void couponsNeedALoginAndThePopupsOkReturnsToTheBarcode() {
        NLBBaseActivity activity = start();
        activity.bottomNavListener.onItemClick(NavigationTab.COUPON.getBottomNavigationPosition());
        activity.getSupportFragmentManager().executePendingTransactions();
        LoginPopupDialog popup = (LoginPopupDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(popup);

        activity.onLoginPopupOk();
        assertEquals(NavigationTab.BARCODE, activity.navViewModel.currentTab);
        assertTrue(content(activity) instanceof MyCardFragment);
    }
}

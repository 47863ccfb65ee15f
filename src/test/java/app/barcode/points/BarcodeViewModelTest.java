/*
 * Runs the card screen's view model against the stub server after a real login. setUp logs in on a
 * worker thread while idling the main looper, sets the app credentials and creates the view model.
 * tearDown restores the sign-in and card documents, which setCard, setDevice and setBarcodeFlag
 * replace with edited copies. Each test calls fetchBarcode, waits on the view model's LiveData
 * values with waitFor, and then checks the number, the points, the dialogs or the loading flag;
 * the compatibility test instead feeds parsed JSON straight to the response listener.
 */
package app.barcode.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.barcode.BarcodeManager;
import app.barcode.CompatibilityResponseListener;
import app.barcode.CompatibilityState;
import auth.login.LoginManager;
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult;
import jp.co.valvilio.api.rae.memberinformation.model.RankType;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.barcode.BarcodeLayout;
import jp.co.valvilio.pointpartner.barcode.api.model.CompatibilityResponse;
import kotlin.Pair;
import stubs.server.StubServer;

/**
 * The card screen's view model as the app runs it: logged in through the login SDK, it checks the
 * device, fetches the one-time barcode and the points from the stub server, and reloads at the
 * barcode's renew time.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeViewModelTest {

    // An account of stubs/server/data/sign-in.json.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    private StubServer server;
    private JsonElement signInData;
    private JsonElement cardData;
    private BarcodeViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Both originals are kept so tearDown can undo what a test changes in these documents.
        signInData = server.document("sign-in");
        cardData = server.document("point-card");
        // The login runs on its own thread while waitFor idles the main looper; get() then
        // rethrows any failure of the login, so setUp fails instead of continuing logged out.
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(login::isDone);
        login.get();
        BarcodeManager.setAppCredentials("rpc-app", "");
        viewModel = new BarcodeViewModel();
    }

    @After
    public void tearDown() {
        server.setDocument("sign-in", signInData);
        server.setDocument("point-card", cardData);
    }

    /** Lets the main looper deliver until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds with an AssertionError, idling the main looper every 5 ms so
        // that responses posted to it are delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Edits one member in a fresh copy of the original card document, so earlier edits do not
     * build up. A Boolean is added as a primitive; any other value must be a JsonElement, or the
     * cast throws.
     */
    private void setCard(String name, Object value) {
        JsonObject card = cardData.deepCopy().getAsJsonObject();
        if (value instanceof Boolean) {
            card.addProperty(name, (Boolean) value);
        } else {
            card.add(name, (JsonElement) value);
        }
        server.setDocument("point-card", card);
    }

    /**
     * Makes the card's devices map hold only this device's model (Build.MODEL); the tests use
     * compatible 1 for a black-listed device and 2 for a gray-listed one.
     */
    private void setDevice(int compatible, String message) {
        JsonObject device = new JsonObject();
        device.addProperty("compatible", compatible);
        device.addProperty("message", message);
        JsonObject devices = new JsonObject();
        devices.add(android.os.Build.MODEL, device);
        setCard("devices", devices);
    }

    /**
     * Sets a flag in the barcode object of the test account only, working on a copy of the
     * original sign-in document; other accounts are left unchanged.
     */
    private void setBarcodeFlag(String name, boolean value) {
        JsonObject signIn = signInData.deepCopy().getAsJsonObject();
        for (JsonElement account : signIn.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("username").getAsString().equals(USER)) {
                account.getAsJsonObject().getAsJsonObject("barcode").addProperty(name, value);
            }
        }
        server.setDocument("sign-in", signIn);
    }

    @Test
    public void fetchesTheBarcodeAndPointsAndShowsTheNumberInGroupsOfFour() throws Exception {
        viewModel.fetchBarcode(false);
        waitFor(() -> viewModel.getBarcodeNumber().getValue() != null && viewModel.getPointResult().getValue() != null);

        String number = viewModel.getBarcodeNumber().getValue();
        // Sixteen digits are expected, which the layout check below splits into four groups.
        assertTrue(number, number.matches("\\d{16}"));
        assertEquals(Boolean.FALSE, viewModel.isLoading().getValue());
        assertEquals(Boolean.TRUE, viewModel.getPointsUsable().getValue());
        GetPointResult points = viewModel.getPointResult().getValue();
        assertEquals(12345, points.getFixedPoints());
        assertEquals(450, points.getLimitedTimePoints());
        assertEquals(RankType.GOLD, points.getRank());

        BarcodeLayout layout = new BarcodeLayout(RuntimeEnvironment.getApplication(), null);
        layout.setBarcodeNumber(number);
        // Each group of four is followed by two spaces, the last group included; for example,
        // 1234567890123456 is shown as "1234  5678  9012  3456  ".
        assertEquals(number.substring(0, 4) + "  " + number.substring(4, 8) + "  " + number.substring(8, 12)
                + "  " + number.substring(12) + "  ",
                ((TextView) layout.findViewById(R.id.barcode_number)).getText().toString());
    }

    @Test
    public void reloadsAFreshBarcodeAtItsRenewTime() throws Exception {
        viewModel.fetchBarcode(false);
        waitFor(() -> viewModel.getBarcodeNumber().getValue() != null);
        String first = viewModel.getBarcodeNumber().getValue();
        // renewAfter is an absolute time in milliseconds. It must be more than 290 s ahead, and
        // the test assumes it falls within the 301 s it idles below.
        long renewAfter = BarcodeManager.barcodeState.renewAfter;
        assertTrue(renewAfter > System.currentTimeMillis() + 290_000);

        // Nothing runs before the renew time; then the reload fetches a new number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertEquals(first, viewModel.getBarcodeNumber().getValue());
        // A further 101 s makes 301 s in total, past the renew time, so the scheduled reload runs
        // and fetches a new number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        waitFor(() -> !first.equals(viewModel.getBarcodeNumber().getValue()));
        assertTrue(viewModel.getBarcodeNumber().getValue().matches("\\d{16}"));
    }

    @Test
    public void blackListedDeviceGetsNoBarcode() throws Exception {
        // Marks this model as black-listed with a server message; the view model should show that
        // text and fetch no barcode.
        setDevice(1, "This model is not supported.");

        viewModel.fetchBarcode(false);
        waitFor(() -> viewModel.getMessageDialog().getValue() != null);

        assertEquals(new Pair<>("This model is not supported.", true), viewModel.getMessageDialog().getValue());
        assertEquals(Boolean.TRUE, viewModel.isBarcodeEmpty().getValue());
        assertNull(viewModel.getBarcodeNumber().getValue());
        assertNull(BarcodeManager.barcodeState.barcodeNumber);
    }

    @Test
    public void grayListedDeviceIsWarnedAndStillGetsTheBarcode() throws Exception {
        // The device is gray-listed with an empty message, so the warning uses the app's own
        // gray-list string instead of server text.
        setDevice(2, "");

        viewModel.fetchBarcode(false);
        waitFor(() -> viewModel.getBarcodeNumber().getValue() != null);

        assertEquals(new Pair<>(R.string.barcode_dialog_device_gray_message, true), viewModel.getDialogError().getValue());
    }

    @Test
    public void bannedMemberGetsTheBanMessageAndNoPoints() throws Exception {
        // The flag goes on the test account's barcode data in the sign-in document that the login
        // reads.
        setBarcodeFlag("personaNonGrata", true);

        viewModel.fetchBarcode(false);
        waitFor(() -> viewModel.getMessageDialog().getValue() != null);

        assertEquals(new Pair<>("PERSONA_NON_GRATA", true), viewModel.getMessageDialog().getValue());
        assertNull(BarcodeManager.barcodeState.barcodeNumber);
        assertEquals(Boolean.TRUE, viewModel.isBarcodeEmpty().getValue());

        // A reload that is no login asks for no points while the ban holds.
        viewModel.getMessageDialog().setValue(null);
        // Cleared so that any points result arriving after the reload would show up.
        viewModel.getPointResult().setValue(null);
        viewModel.fetchBarcode(false);
        waitFor(() -> viewModel.getMessageDialog().getValue() != null);
        // The sleep and idle give a points request, if one were made, time to answer and post back
        // before the check that none arrived.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(viewModel.getPointResult().getValue());
    }

    @Test
    public void compatibilityWithOnlyPortraitEntriesGivesAnUnknownStatusAndThePortraitMessage() {
        // Only a portrait list is given, with no other entries; even with compatible 0, the
        // expected report is status -1, with the message taken from the portrait entry.
        CompatibilityResponse response = new Gson().fromJson(
                "{\"result_status\":\"SUCCESS\",\"portrait\":[{\"compatible\":\"0\",\"message\":\"m\"}]}",
                CompatibilityResponse.class);
        AtomicReference<Pair<Integer, String>> shown = new AtomicReference<>();
        // Swaps in a listener on the shared compatibility state to capture what the response
        // listener reports.
        BarcodeManager.compatibilityState.listener = new CompatibilityState.CompatibilityStateListener() {
            @Override
            public void onStatus(int status, String message) {
                shown.set(new Pair<>(status, message));
            }

            @Override
            public void onError(VolleyError error) {
            }
        };

        // Called directly, so no server round trip is involved.
        new CompatibilityResponseListener(BarcodeManager.compatibilityState).onResponse(response);

        assertEquals(new Pair<>(-1, "m"), shown.get());
    }

    @Test
    public void serverErrorShowsTheSystemErrorDialog() throws Exception {
        setCard("system_error", true);

        viewModel.fetchBarcode(false);
        // A gray-list warning can arrive first in the same LiveData, so the wait skips past it and
        // holds out for the next error.
        waitFor(() -> viewModel.getDialogError().getValue() != null
                && viewModel.getDialogError().getValue().getFirst() != R.string.barcode_dialog_device_gray_message);

        // A system error on the card gives the app's system-error string paired with false, unlike
        // the device cases, which pair with true.
        assertEquals(new Pair<>(R.string.barcode_dialog_system_error, false), viewModel.getDialogError().getValue());
    }

    @Test
    public void maintenanceShowsTheMaintenanceMessage() throws Exception {
        setCard("maintenance", true);

        viewModel.fetchBarcode(false);
        waitFor(() -> viewModel.getMessageDialog().getValue() != null);

        // Maintenance shows the server's code string as the message, and loading must be over
        // afterwards.
        assertEquals(new Pair<>("API_MAINTENANCE", false), viewModel.getMessageDialog().getValue());
        assertFalse(viewModel.isLoading().getValue());
    }
}

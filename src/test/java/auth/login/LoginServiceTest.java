/*
 * Drives the login SDK end to end against StubServer. Each test logs in through the LoginService
 * built in setUp, then checks the stored profile, refusal of a bad password, token refresh after
 * expiry, revocation on logout, or fingerprint re-login. SDK calls go through offMain, which keeps
 * the main looper idling while the worker waits. Tokens are then tried directly on the GetName
 * endpoint, whose status code shows whether the server still accepts them.
 */
package auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import java.util.concurrent.CompletableFuture;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import account.model.AccountInfo;
import app.auth.task.AuthCallback;
import app.partner.sdk.user.login.profile.ProfileService;
import h.a.a.c.b.util.ProfileRepository;
import stubs.server.StubServer;
import token.auth.TokenWrapper;

/**
 * The login SDK as the app builds it (LoginManagerBuilder) against the sign-in stand-in. LoginService
 * refuses the main thread, so its calls run on a worker while the main looper delivers the Volley
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    // An account of stubs/server/data/sign-in.json.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";
    /**
     * Called directly, outside the SDK, to learn whether the server takes a token: 200 when it
     * does, 401 once it is revoked or expired.
     */
    private static final String GET_NAME = "https://auth.example/engine/api/MemberInformation/GetName/20110901";

    /**
     * A single thread runs SDK calls one at a time, in the order they are submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private StubServer server;
    private JsonElement signInData;
    private LoginService loginService;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        signInData = server.document("sign-in");
        // Resetting the static instance before build() keeps a LoginManager from an earlier test
        // from being reused; the next lines read the new instance.
        LoginManager.instance = null;
        new LoginManager.LoginManagerBuilder(RuntimeEnvironment.getApplication()).build();
        loginService = LoginManager.instance.getApiClient();
    }

    @After
    public void tearDown() {
        // A test may install a short-lived copy of the sign-in document, and putting back the
        // original keeps later tests on the normal lifetime.
        server.setDocument("sign-in", signInData);
        worker.shutdown();
    }

    /** Runs the call on the worker and returns its result, or throws what it threw. */
    private <T> T offMain(Callable<T> call) throws Exception {
        Future<T> result = worker.submit(call);
        // Polls instead of blocking on get(), because the worker's answers arrive on the main
        // looper; blocking here without idling it would never finish.
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        try {
            return result.get();
        } catch (ExecutionException e) {
            // Unwraps the cause so assertThrows sees the SDK's own exception, such as
            // AuthFailureError, not ExecutionException.
            throw (Exception) e.getCause();
        }
    }

    private void login(String userId, String password) throws Exception {
        offMain(() -> {
            loginService.login(userId, password);
            return null;
        });
    }

    private TokenWrapper<?> authRequest() throws Exception {
        // Requests a token with the argument "jid"; the returned wrapper carries the token and its
        // expiresAt time.
        return offMain(() -> loginService.authRequest("jid"));
    }

    private static int getNameStatus(String token) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(GET_NAME).openConnection();
        connection.setRequestProperty("Authorization", "OAuth2 " + token);
        return connection.getResponseCode();
    }

    @Test
    public void loginStoresTheProfileName() throws Exception {
        login(USER, PASSWORD);

        assertTrue(LoginManager.instance.isLoggedIn());
        // Reads the stored profile for the user id, asking only for the two name fields.
        AccountInfo profile = ((ProfileRepository) LoginManager.instance.getSessionStore())
                .getProfile(USER, new HashSet<>(Arrays.asList("_firstName", "_lastName")));
        assertEquals("花子", profile.infoFields.get("_firstName"));
        assertEquals("山田", profile.infoFields.get("_lastName"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        // offMain rethrows the SDK's AuthFailureError, and afterwards no session exists.
        assertThrows(AuthFailureError.class, () -> login(USER, "wrong-password"));
        assertFalse(loginService.isLoggedIn());
    }

    @Test
    public void expiredTokenIsReplacedByARefreshedOne() throws Exception {
        // 61 s of lifetime less the provider's 60 s margin: the stored token expires after 1 s.
        JsonObject shortLived = signInData.deepCopy().getAsJsonObject();
        shortLived.addProperty("token_lifetime_seconds", 61);
        server.setDocument("sign-in", shortLived);
        login(USER, PASSWORD);

        TokenWrapper<?> first = authRequest();
        // A second request before expiry must return the same cached token.
        assertEquals(first.token, authRequest().token);

        // Sleeps until 100 ms past expiresAt, so the next request has to refresh.
        Thread.sleep(first.expiresAt - System.currentTimeMillis() + 100);
        TokenWrapper<?> refreshed = authRequest();

        assertNotEquals(first.token, refreshed.token);
        // The old token is rejected by the server itself, not merely dropped on the device.
        assertEquals(401, getNameStatus(first.token));
        assertEquals(200, getNameStatus(refreshed.token));
    }

    @Test
    public void logoutEndsTheSessionAndRevokesItsToken() throws Exception {
        login(USER, PASSWORD);
        String token = authRequest().token;

        offMain(() -> {
            loginService.logout();
            return null;
        });

        assertFalse(LoginManager.instance.isLoggedIn());
        // After logout, authRequest throws LoginRequiredException instead of returning a token,
        // and the user's stored password is gone too.
        assertThrows(LoginRequiredException.class, this::authRequest);
        assertEquals(401, getNameStatus(token));
        assertNull(((ProfileRepository) LoginManager.instance.getSessionStore()).getPassword(USER));
    }

    @Test
    public void fingerprintLogsTheUserInAgainWithTheStoredPassword() throws Exception {
        login(USER, PASSWORD);
        String token = authRequest().token;
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(FingerprintManager.class));
        // Both detected hardware and an enrolled finger are set, as isAvailable is expected to
        // need them.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        ProfileService profileService = LoginManager.instance.getProfileService();
        assertTrue(profileService.isAvailable());

        CompletableFuture<Void> outcome = new CompletableFuture<>();
        // startLogin needs a live Activity. The callback turns success or error into the future's
        // outcome, which the test then waits on.
        profileService.startLogin(Robolectric.buildActivity(Activity.class).setup().get(), USER, null,
                new AuthCallback<Void>() {
                    @Override
                    public void onAuthSuccess(Void result) {
                        outcome.complete(result);
                    }

                    @Override
                    public void onAuthError(Exception error) {
                        outcome.completeExceptionally(error);
                    }
                });
        // The shadow reports a successful scan. The login that follows must finish before the
        // future completes, so the wait goes through offMain to keep the main looper idling.
        fingerprints.authenticationSucceeds();
        offMain(outcome::get);

        assertTrue(loginService.isLoggedIn());
        // The new login's token replaced the one before, which the server no longer takes.
        assertNotEquals(token, authRequest().token);
        assertEquals(401, getNameStatus(token));
    }
}

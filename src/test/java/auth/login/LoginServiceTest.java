package auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import account.model.AccountInfo;
import h.a.a.c.b.util.ProfileRepository;
import stubs.server.StubServer;
import token.auth.TokenWrapper;

/**
 * The login SDK as the app builds it (LoginManagerBuilder) against the sign-in stand-in. The main
 * looper runs on its own thread, as on a device, since LoginService refuses the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class LoginServiceTest {

    // An account of stubs/server/data/sign-in.json.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";
    private static final String GET_NAME = "https://auth.example/engine/api/MemberInformation/GetName/20110901";

    private StubServer server;
    private JsonElement signInData;
    private LoginService loginService;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        signInData = server.document("sign-in");
        LoginManager.instance = null;
        new LoginManager.LoginManagerBuilder(RuntimeEnvironment.getApplication()).build();
        loginService = LoginManager.instance.getApiClient();
    }

    @After
    public void tearDown() {
        server.setDocument("sign-in", signInData);
    }

    private static int getNameStatus(String token) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(GET_NAME).openConnection();
        connection.setRequestProperty("Authorization", "OAuth2 " + token);
        return connection.getResponseCode();
    }

    @Test
    public void loginStoresTheProfileName() throws Exception {
        loginService.login(USER, PASSWORD);

        assertTrue(LoginManager.instance.isLoggedIn());
        AccountInfo profile = ((ProfileRepository) LoginManager.instance.getSessionStore())
                .getProfile(USER, new HashSet<>(Arrays.asList("_firstName", "_lastName")));
        assertEquals("花子", profile.infoFields.get("_firstName"));
        assertEquals("山田", profile.infoFields.get("_lastName"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertThrows(AuthFailureError.class, () -> loginService.login(USER, "wrong-password"));
        assertFalse(loginService.isLoggedIn());
    }

    @Test
    public void expiredTokenIsReplacedByARefreshedOne() throws Exception {
        // 61 s of lifetime less the provider's 60 s margin: the stored token expires after 1 s.
        JsonObject shortLived = signInData.deepCopy().getAsJsonObject();
        shortLived.addProperty("token_lifetime_seconds", 61);
        server.setDocument("sign-in", shortLived);
        loginService.login(USER, PASSWORD);

        TokenWrapper<?> first = loginService.authRequest("jid");
        assertEquals(first.token, loginService.authRequest("jid").token);

        Thread.sleep(first.expiresAt - System.currentTimeMillis() + 100);
        TokenWrapper<?> refreshed = loginService.authRequest("jid");

        assertNotEquals(first.token, refreshed.token);
        assertEquals(401, getNameStatus(first.token));
        assertEquals(200, getNameStatus(refreshed.token));
    }

    @Test
    public void logoutEndsTheSessionAndRevokesItsToken() throws Exception {
        loginService.login(USER, PASSWORD);
        String token = loginService.authRequest("jid").token;

        loginService.logout();

        assertFalse(LoginManager.instance.isLoggedIn());
        assertThrows(LoginRequiredException.class, () -> loginService.authRequest("jid"));
        assertEquals(401, getNameStatus(token));
        assertNull(((ProfileRepository) LoginManager.instance.getSessionStore()).getPassword(USER));
    }
}

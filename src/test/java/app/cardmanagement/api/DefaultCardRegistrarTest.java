/*
 * Logs a member in, then validates, registers, lists and changes cards, checking the server's
 * result status and details at each step. Every network call goes through offMain, which runs it
 * on one worker thread while the test thread keeps idling the main looper, so calls complete in
 * the order the test makes them. setUp starts StubServer before the web service is built. Login
 * must come before the card calls because they carry the member's token.
 */
package app.cardmanagement.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import jp.co.valvilio.pointpartner.app.cardmanagement.data.CMWebService;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardListResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardRegistrationRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardUpdateRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardValidationRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardValidationResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.UserInfoResponse;
import stubs.server.StubServer;

/**
 * Card management against the stub server as the presenters call it: the card management API with
 * the member's token (OAuthInterceptor), validation and registration through DefaultCardRegistrar,
 * the list, and status changes. Accounts and cards are those of stubs/server/data.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultCardRegistrarTest {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private CMWebService webService;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        webService = RetrofitServiceGenerator.createService(RetrofitServiceGenerator.ClientType.APIC, CMWebService.class);
    }

    @After
    public void tearDown() {
        worker.shutdown();
    }

    /** Runs the call on the worker (the token is not fetched on the main thread) while the main looper runs. */
    private <T> T offMain(Callable<T> call) throws Exception {
        Future<T> result = worker.submit(call);
        // Polling every 5 ms while idling the main looper lets any work the call posts to the main
        // thread run, which blocking on get() here would prevent.
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        try {
            return result.get();
        } catch (ExecutionException e) {
            // Unwraps the worker's failure so the test sees the call's own exception instead of an
            // ExecutionException.
            throw (Exception) e.getCause();
        }
    }

    private void login(String user, String password) throws Exception {
        offMain(() -> {
            LoginManager.instance.getApiClient().login(user, password);
            return null;
        });
    }

    private CardListResponse cardList() throws Exception {
        // The list request sends an empty CardRegistrationRequest, and blockingGet waits on the
        // worker for the single response.
        return offMain(() -> webService.sendCardListRequest(new CardRegistrationRequest()).blockingGet());
    }

    private CardValidationResponse validate(String number, String code) throws Exception {
        CardValidationRequest request = new CardValidationRequest();
        request.setCardNumber(number);
        request.setSecurityCode(code);
        return offMain(() -> webService.sendCardValidationRequest(request).blockingGet());
    }

    private CMResponse register(String number, String code) throws Exception {
        // Registration goes through the DefaultCardRegistrar singleton, with the same email that
        // the user-info call is expected to return.
        return offMain(() -> DefaultCardRegistrar.instance.register(number, code, true, "taro.suzuki@mail.example").blockingGet());
    }

    private CMResponse update(Card card, int processCode) throws Exception {
        CardUpdateRequest request = new CardUpdateRequest();
        request.setReferenceKey(card.getCardReferenceKey());
        request.setProcessCode(processCode);
        return offMain(() -> webService.sendCardUpdateRequest(request).blockingGet());
    }

    private static Card card(CardListResponse list, String lastDigits) {
        for (Card card : list.getCardDetails()) {
            // Matches on the ending of the card number and returns the first hit; it returns null
            // when none matches, which the delete check relies on.
            if (card.getCardNumber().endsWith(lastDigits)) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void validatedCardIsRegisteredAndListed() throws Exception {
        DefaultCardRegistrar.instance = new DefaultCardRegistrar();
        login("taro.suzuki", "momiji-2024");

        CardValidationResponse validation = validate("5555666677778888", "2345678");
        // The first result detail carries the outcome, and a successful validation also sets the
        // terms-display flag.
        assertEquals("SUCCESS", validation.getResultDetail().get(0));
        assertTrue(validation.isDisplayEdyTnC());
        // User info goes through the RAE client type instead of APIC, using the same CMWebService
        // interface with a fixed path.
        UserInfoResponse userInfo = offMain(() -> RetrofitServiceGenerator.createService(RetrofitServiceGenerator.ClientType.RAE,
                CMWebService.class).sendMailRequest("/engine/api/MemberInformation/GetUserInfoSafe/20170926").blockingGet());
        assertEquals("taro.suzuki@mail.example", userInfo.getEmailAddress());

        assertEquals("SUCCESS", register("5555666677778888", "2345678").getResultStatus());
        // After registration the list holds a card ending in 8888 that is available and can be
        // paused.
        Card card = card(cardList(), "8888");
        assertEquals(Card.CARD_STATUS_AVAILABLE, card.getCardStatus());
        assertTrue(card.isPausable());

        // Registering the same number and code again is refused with a business error,
        // ALREADY_REGISTRATION and a message for the user.
        CMResponse again = register("5555666677778888", "2345678");
        assertEquals("BUSINESS_ERROR", again.getResultStatus());
        assertEquals("ALREADY_REGISTRATION", again.getResultDetail().get(0));
        assertTrue(again.hasValidUserMessage());
    }

    @Test
    public void fullAccountCannotRegisterUntilACardIsDeleted() throws Exception {
        DefaultCardRegistrar.instance = new DefaultCardRegistrar();
        login("hanako.yamada", "sakura-2024");
        // One more card fills this account: the list then reports 3 registered and not
        // registrable, and validating another number fails with CANT_BE_REGISTERED.
        assertEquals("SUCCESS", register("9999000011112222", "3456789").getResultStatus());

        CardListResponse full = cardList();
        assertFalse(full.isRegistrable());
        assertEquals(3, full.getRegisteredNumber());
        assertEquals("CANT_BE_REGISTERED", validate("7777888899990000", "5678901").getResultDetail().get(0));
        // A card suspended by the help desk can be neither suspended nor deleted in the app.
        Card forceSuspended = card(full, "6666");
        assertEquals(Card.CARD_STATUS_FORCE_SUSPENDED, forceSuspended.getCardStatus());
        assertEquals("BUSINESS_ERROR", update(forceSuspended, Card.UPDATE_TO_DELETE).getResultStatus());

        // update reads only the reference key, so this object from the first list still addresses
        // the card in the resume and delete calls below.
        Card added = card(full, "2222");
        assertEquals("SUCCESS", update(added, Card.UPDATE_TO_SUSPEND).getResultStatus());
        // The list is read again because the earlier Card objects keep the status they were parsed
        // with.
        Card suspended = card(cardList(), "2222");
        assertEquals(Card.CARD_STATUS_SUSPENDED, suspended.getCardStatus());
        assertTrue(suspended.isRestartable());
        assertEquals("SUCCESS", update(suspended, Card.UPDATE_TO_RESUME).getResultStatus());
        assertEquals(Card.CARD_STATUS_AVAILABLE, card(cardList(), "2222").getCardStatus());

        // Deleting frees a slot: the card disappears from the list and the account can register
        // again.
        assertEquals("SUCCESS", update(added, Card.UPDATE_TO_DELETE).getResultStatus());
        CardListResponse afterDelete = cardList();
        assertNull(card(afterDelete, "2222"));
        assertTrue(afterDelete.isRegistrable());
    }

    @Test
    public void wrongSecurityCodesLockTheCard() throws Exception {
        login("taro.suzuki", "momiji-2024");
        assertEquals("BUSINESS_ERROR", validate("0000000000000000", "1234567").getResultStatus());
        // Three wrong codes for the same number each give NOT_FOUND, and the fourth attempt, with
        // a different code, already reports LOCKED.
        for (int i = 0; i < 3; i++) {
            assertEquals("NOT_FOUND", validate("1212343456567878", "0000000").getResultDetail().get(0));
        }
        assertEquals("LOCKED", validate("1212343456567878", "6789012").getResultDetail().get(0));
    }
}

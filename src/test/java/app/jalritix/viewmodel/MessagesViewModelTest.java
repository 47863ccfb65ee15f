/*
 * Builds the information screen's view models in one of two ways: through
 * JalritixViewModelFactory, which talks to StubServer, or directly with two no-op loaders. It then
 * drives their targeting and regular callbacks and reads the merged message list. The server tests
 * observe the LiveData into an AtomicReference and idle the main looper until a value lands. The
 * direct tests call the callbacks on the test thread and read the fields at once. The last two
 * tests cover the non-login view model's load and the unread count of push history data.
 */
package app.jalritix.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.promo.PromoSdk;
import auth.login.LoginManager;
import app.push.sdk.android.core.history.PushRecord;
import app.push.sdk.android.core.history.PushStatus;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixData;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;
import jp.co.valvilio.pointpartner.app.jalritix.model.PushHistoryData;
import jp.co.valvilio.pointpartner.app.jalritix.model.TargetingToolJalritixDto;
import jp.co.valvilio.pointpartner.app.targetingtool.ITargetingToolProperties;
import jp.co.valvilio.pointpartner.app.targetingtool.TargetingToolRequest;
import stubs.server.StubServer;

/**
 * The information screen's view models against the stub server's content (messages.json), on the
 * app's queue as the screens create them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesViewModelTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** Lets the queue answer: runs the main looper until the value is there. */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // Runs at most 1000 rounds of about 5 ms each; on timeout it returns null, so the caller's
        // next call on the result fails with a NullPointerException.
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return value.get();
    }

    /** Logs in as the app does and returns the member's token (the login refuses the main thread). */
    private static String memberToken(String user, String password) throws Exception {
        // Each call gets its own worker, which is shut down in finally whether the login succeeds
        // or throws.
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            java.util.concurrent.Future<String> token = worker.submit(() -> {
                LoginManager.instance.getApiClient().login(user, password);
                // After logging in, the token comes from an auth request for "jid" on the same
                // client.
                return LoginManager.instance.getApiClient().authRequest("jid").token;
            });
            // Polls while idling the main looper so that work the login posts there can run.
            while (!token.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return token.get();
        } finally {
            worker.shutdown();
        }
    }

    private static List<String> titles(List<JalritixDto> messages) {
        List<String> titles = new ArrayList<>();
        for (JalritixDto message : messages) {
            titles.add(message.getTitle());
        }
        return titles;
    }

    @Test
    public void withoutTargetingTheCurrentCommonAndDefaultMessagesAreShown() throws Exception {
        // Logged out: the targeting content is refused, so the regular messages come alone.
        JalritixListViewModel viewModel = new JalritixViewModelFactory().create(JalritixListViewModel.class);
        AtomicReference<JalritixData> data = new AtomicReference<>();
        // observeForever needs no lifecycle owner, and each emitted value overwrites the reference
        // that await polls.
        viewModel.jalritixData.observeForever(data::set);

        // Only the targeting fetch is started here; the asserted list comes from how the view
        // model handles that refused result.
        viewModel.targetingDao.fetchTargetingToolMessages(viewModel.targetingCallback);

        assertEquals(JalritixData.Status.SUCCESS, await(data).getStatus());
        // The ended message is filtered out; common messages come before the default one.
        assertEquals(List.of("The app will be updated on the first of the month", "Welcome to the point card app"),
                titles(data.get().getJalritixList()));
    }

    @Test
    public void targetingMessagesReplaceTheDefaultOneInPriorityOrder() throws Exception {
        JalritixListViewModel viewModel = new JalritixViewModelFactory().create(JalritixListViewModel.class);
        AtomicReference<JalritixData> data = new AtomicReference<>();
        viewModel.jalritixData.observeForever(data::set);
        // The login runs after the observer is attached and returns the token that the request
        // below needs.
        String token = memberToken("hanako.yamada", "sakura-2024");

        // The targeting request as the DAO builds it, with the member's token.
        TargetingToolRequest request = new TargetingToolRequest.Builder().setTokenable(true)
                .setUrlPath("/engine/api/PointPartner/ListContent/20180525").setMethod(1)
                .setDomain("https://content-api.example").setContentId("app_jalritix")
                .build(viewModel.targetingCallback::onSuccess, viewModel.targetingCallback::onError);
        // The token is set on the built request before the request joins PromoSdk's queue, which
        // answers on the targetingCallback methods bound above.
        request.setToken(token);
        PromoSdk.instance.addRequest(request);

        assertEquals(JalritixData.Status.SUCCESS, await(data).getStatus());
        // The common message comes first, then the two targeting messages in priority order, and
        // the default message is absent.
        assertEquals(List.of("The app will be updated on the first of the month", "Your rank goes up next month",
                "Double points at partner shops this week"), titles(data.get().getJalritixList()));
    }

    @Test
    public void oneIncompleteTargetingMessageDropsTheWholeSet() {
        // Both loaders ignore their callbacks, so nothing reaches the network and the test fires
        // the callbacks itself.
        JalritixListViewModel viewModel = new JalritixListViewModel(callback -> { }, callback -> { });
        // Both entries have priority 1 and a window that is open now; only the second one lacks a
        // title.
        TargetingToolJalritixDto valid = new com.google.gson.Gson().fromJson("{\"id\":1,\"priority\":1,\"title\":\"a\","
                + "\"start_datetime\":\"2020-01-01T00:00:00+0900\",\"end_datetime\":\"2099-01-01T00:00:00+0900\"}", TargetingToolJalritixDto.class);
        TargetingToolJalritixDto untitled = new com.google.gson.Gson().fromJson("{\"id\":2,\"priority\":1,"
                + "\"start_datetime\":\"2020-01-01T00:00:00+0900\",\"end_datetime\":\"2099-01-01T00:00:00+0900\"}", TargetingToolJalritixDto.class);
        List<ITargetingToolProperties> content = new ArrayList<>();
        content.add(valid);
        content.add(untitled);

        viewModel.targetingCallback.onSuccess(content);

        // The whole list is dropped, yet the flag still records that targeting content arrived.
        assertTrue(viewModel.targetingMessages.isEmpty());
        assertTrue(viewModel.hasTargetingMessages);
    }

    @Test
    public void targetingMessagesWithTheSamePriorityAreAllKept() {
        JalritixListViewModel viewModel = new JalritixListViewModel(callback -> { }, callback -> { });
        List<ITargetingToolProperties> content = new ArrayList<>();
        // Two entries, ids 1 and 2, share priority 1 and carry the titles t1 and t2.
        for (String id : new String[]{"1", "2"}) {
            content.add(new com.google.gson.Gson().fromJson("{\"id\":" + id + ",\"priority\":1,\"title\":\"t" + id + "\","
                    + "\"start_datetime\":\"2020-01-01T00:00:00+0900\",\"end_datetime\":\"2099-01-01T00:00:00+0900\"}", TargetingToolJalritixDto.class));
        }

        viewModel.targetingCallback.onSuccess(content);

        // Both entries survive in input order, and the collection is copied into a list for
        // titles().
        assertEquals(List.of("t1", "t2"), titles(new ArrayList<>(viewModel.targetingMessages)));
    }

    @Test
    public void aRegularErrorAfterALoadShowsTheTargetingMessagesOnce() {
        JalritixListViewModel viewModel = new JalritixListViewModel(callback -> { }, callback -> { });
        List<ITargetingToolProperties> content = new ArrayList<>();
        content.add(new com.google.gson.Gson().fromJson("{\"id\":1,\"priority\":1,\"title\":\"a\","
                + "\"start_datetime\":\"2020-01-01T00:00:00+0900\",\"end_datetime\":\"2099-01-01T00:00:00+0900\"}", TargetingToolJalritixDto.class));
        // The targeting content loads first, then the regular load succeeds with no messages.
        viewModel.targetingCallback.onSuccess(content);
        viewModel.regularCallback.onSuccess(new ArrayList<>());

        // A later regular error with an empty VolleyError must not replace the list.
        viewModel.regularCallback.onError(new com.android.volley.VolleyError());

        // The status stays SUCCESS and the list holds the single targeting title, read through
        // getValue on the test thread.
        assertEquals(JalritixData.Status.SUCCESS, viewModel.jalritixData.getValue().getStatus());
        assertEquals(List.of("a"), titles(viewModel.jalritixData.getValue().getJalritixList()));
    }

    @Test
    public void nonLoginMessagesLoad() throws Exception {
        NlbJalritixViewModel viewModel = new JalritixViewModelFactory().create(NlbJalritixViewModel.class);
        AtomicReference<List<JalritixDto>> list = new AtomicReference<>();
        viewModel.jalritixList.observeForever(list::set);

        viewModel.load();

        assertEquals(List.of("Log in to keep the points you earn"), titles(await(list)));
        // Both flags are read after the list has arrived, so loading has ended without an error.
        assertFalse(viewModel.loading.getValue());
        assertFalse(viewModel.error.getValue());
    }

    @Test
    public void unreadPushesAreCountedWithTheOneReadStatus() {
        List<PushRecord> records = new ArrayList<>();
        // Three records, two of them unread, each carry the same JSON payload.
        for (String status : new String[]{"unread", "read", "unread"}) {
            PushRecord record = new PushRecord();
            record.data = "{\"message\":\"m\",\"Landing Page\":\"pointpartner://card/front\"}";
            record.status = PushStatus.fromValue(status);
            records.add(record);
        }

        PushHistoryData data = new PushHistoryData(records, PushHistoryData.Status.SUCCESS);

        // Only the two "unread" statuses are counted, and the payload's "Landing Page" value
        // becomes the first item's other landing.
        assertEquals(2, data.getUnReadCount());
        assertEquals("pointpartner://card/front", data.getPushHistoryList().get(0).getmOtherLanding());
    }
}

/*
 * Sends requests through AndroidUrlRequester to a local StandInBackend, started on a free port for
 * each test, and checks how MobileCoreCall parses answers, reports errors and retries. Each
 * response goes into a blocking queue, so the test thread waits up to ten seconds for the reply
 * that arrives on another thread. The counter sent tallies the first send and every resend by the
 * RequestSender, so tests can assert how often a request went out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.app.core.network.AndroidUrlRequester;
import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInBackend;

/**
 * A call's way through AndroidUrlRequester (OkHttp) and MobileCoreCall to the stand-in
 * backend and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendCallTest {
    StandInBackend backend;
    AndroidUrlRequester requester = new AndroidUrlRequester(false, 5000, true, null);
    /**
     * Responses are added from the network side and polled by the test thread; capacity four is
     * more than any test takes at once.
     */
    BlockingQueue<ServerResponse> delivered = new ArrayBlockingQueue<>(4);
    /**
     * Shared by every call in a test; the 503 test sets it back to 0 between its two calls.
     */
    AtomicInteger sent = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then reflects.
        backend = new StandInBackend().start(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Sends through the handler; resending on a retry as the clients' RequestSender does. */
    ServerResponse call(String url, int retries) throws Exception {
        return call(url, retries, HashtableJsonObject.FACTORY);
    }

    /**
     * retries goes into RetryConfig with status codes 10 and 503; the factory decides the type the
     * answer body is parsed into.
     */
    ServerResponse call(String url, int retries, ObjectFactory factory) throws Exception {
        final NetworkRequest request = new NetworkRequest(url, "GET");
        RequestSender sender = new RequestSender() {
            public RequestResult sendRequest(String u, NetworkRequest r, NetworkCallContext ctx, MessageSink sink) {
                // Each resend the handler asks for goes through here and counts as one more send.
                sent.incrementAndGet();
                return new RequestResult(new OperationResult(), requester.send(r, sink));
            }
        };
        MobileCoreCall handler = new MobileCoreCall(new ResponseCallback() {
            public void onResponse(ServerResponse response) {
                delivered.add(response);
            }
        }, request, factory, null, sender, new RetryConfig(retries, new Vector<>(Arrays.asList(10, 503))), null);
        // The first send goes straight through requester, not the sender, so it is counted here.
        sent.incrementAndGet();
        requester.send(request, handler);
        // poll gives null after ten seconds without a reply, which the assertion turns into a
        // failure.
        ServerResponse response = delivered.poll(10, TimeUnit.SECONDS);
        assertTrue("no response", response != null);
        return response;
    }

    @Test
    public void aBareJsonValueArrivesUnderContent() throws Exception {
        // The backend answers a bare value, which the parsed object holds under the "__content__"
        // key.
        HashtableJsonObject token = (HashtableJsonObject) call(backend.baseUrl() + "mobilecore/1.0/Settings?id=CacheToken", 0);
        assertEquals(200, token.getStatusCode());
        assertEquals("ct-1", token.getStringOrDefault("__content__", null));
    }

    @Test
    public void mobilecoreSendsTheCacheTokenAsVAndKeepsTheGameList() throws Exception {
        // The game list is fetched twice but the backend logs only one GameCollectionV2 request,
        // so the second answer comes from CacheManager; the token fetched first is sent as v=ct-1
        // on the later requests.
        CachedApiClient mobilecore = new CachedApiClient(null, backend.baseUrl() + "mobilecore", "1.0", "android", requester, new CacheManager());
        ResponseCallback receiver = new ResponseCallback() {
            public void onResponse(ServerResponse response) {
                delivered.add(response);
            }
        };
        mobilecore.fetchAppSettings(7, receiver, null);
        AppSettingsParsers settings = (AppSettingsParsers) delivered.poll(10, TimeUnit.SECONDS);
        assertEquals(200, settings.getStatusCode());
        assertEquals("maintenance_mode", ((java.util.Hashtable) settings.settings.get(0)).get("Name"));
        mobilecore.fetchGames("AT", receiver, null);
        assertEquals(3, ((GameListInfo) delivered.poll(10, TimeUnit.SECONDS)).entries.size());
        mobilecore.fetchGames("AT", receiver, null);
        assertEquals(3, ((GameListInfo) delivered.poll(10, TimeUnit.SECONDS)).entries.size());
        assertEquals(Arrays.asList("/mobilecore/1.0/SettingsV1?id=CacheToken",
                "/mobilecore/1.0/SettingsV1?v=ct-1&platform=android&version=7",
                "/mobilecore/1.0/GameCollectionV2?v=ct-1&region=empty&country=AT"), backend.calls);
    }

    @Test
    public void aPostWithoutBodyGoesWithAnEmptyBody() throws Exception {
        // prepareRequest only builds the OkHttp request without sending it; a null body still
        // gives a POST whose body has length 0.
        okhttp3.Request post = requester.prepareRequest(new PostRequest(backend.baseUrl() + "mobilecore/1.0/GenericReward", null, null));
        assertEquals("POST", post.method());
        assertEquals(0, post.body().contentLength());
    }

    @Test
    public void anUnparseableBodyGivesMinus1000() throws Exception {
        // A page that is not JSON ends with status -1000.
        assertEquals(-1000, call(backend.baseUrl() + "index.html", 0).getStatusCode());
    }

    @Test
    public void anErrorAnswerGivesTheMessagesOfItsErrorsTable() throws Exception {
        // With ConfigSettings.FACTORY the 401 answer comes back as an ErrorResponse carrying "Not
        // logged in" as its message.
        ErrorResponse error = (ErrorResponse) call(backend.baseUrl() + "nrgs/1.0/en/api/user/state-v1", 0, ConfigSettings.FACTORY);
        assertEquals(401, error.getStatusCode());
        assertEquals("Not logged in", error.getMessage());
    }

    @Test
    public void a503IsSentAgainWhileRetriesLast() throws Exception {
        // One 503 and then a normal answer: the first send plus one resend makes 2 sends and the
        // final status is 200.
        backend.setUnavailable(1);
        assertEquals(200, call(backend.baseUrl() + "mobilecore/1.0/GameCollection", 3).getStatusCode());
        assertEquals(2, sent.get());

        sent.set(0);
        // Five 503s outlast 2 retries: the first send and two resends give 3 sends, and the last
        // 503 is delivered.
        backend.setUnavailable(5);
        assertEquals(503, call(backend.baseUrl() + "mobilecore/1.0/GameCollection", 2).getStatusCode());
        assertEquals(3, sent.get());
    }

    @Test
    public void aConnectionErrorIsCode10AndIsRetried() throws Exception {
        // Starting and then stopping a backend leaves a URL whose port no longer answers; with one
        // retry the request is sent twice and CONNECTION_ERROR is delivered.
        StandInBackend gone = new StandInBackend().start(0);
        String url = gone.baseUrl() + "mobilecore/1.0/GameCollection";
        gone.stop();
        assertEquals(NetworkCallContext.CONNECTION_ERROR, call(url, 1).getStatusCode());
        assertEquals(2, sent.get());
    }
}

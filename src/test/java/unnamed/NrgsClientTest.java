/*
 * Builds a CachedNrgsApiClient over a counting AndroidUrlRequester, points every Channel at the
 * local StandInBackend, and drives it through login, token renewal, retries, game start and the
 * consent cache. Responses come in on the receiver callback and are queued, so next() blocks up to
 * ten seconds for each one. The backend records every request in calls, and routes() trims each to
 * the part after /api/. Retry config and hosts are set before any call, and most tests log in
 * first, which records the register and login calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rennonex.app.core.network.AndroidUrlRequester;
import com.rennonex.app.core.network.NetworkCallContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
 * The nrgs client as AppContext builds it (CachedNrgsApiClient, 3 retries on 10 and 503) against
 * the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NrgsClientTest {
    StandInBackend backend;
    NrgsApiClient client;
    AtomicInteger sent = new AtomicInteger();
    /**
     * Capacity four; add throws if more responses pile up unread.
     */
    BlockingQueue<ServerResponse> delivered = new ArrayBlockingQueue<>(4);
    ResponseCallback receiver = new ResponseCallback() {
        public void onResponse(ServerResponse response) {
            delivered.add(response);
        }
    };

    @Before
    public void startBackend() throws Exception {
        backend = new StandInBackend().start(0);
        client = new CachedNrgsApiClient(new ApiConfig() {
            public String getProductId() {
                return "device-1";
            }

            public String getAppId() {
                return "gta";
            }

            public String getVersion() {
                return "en";
            }

            public String getUserAgent() {
                return "test-2x1920;dark";
            }
        }, new AndroidUrlRequester(false, 5000, true, null) {
            // Counts every request handed to the requester, retries included, before sending it as
            // usual.
            @Override
            public Cancellable send(NetworkRequest request, MessageSink sink) {
                sent.incrementAndGet();
                return super.send(request, sink);
            }
        }, new CacheManager(), new UserModel(new AccountRulesTest.StoredValues()));
        // Three retries on codes 10 and 503, so a failing call is attempted at most four times.
        client.setRetryConfig(new RetryConfig(3, new Vector<>(Arrays.asList(10, 503))));
        for (Channel channel : Channel.values()) {
            // Every channel gets its own path prefix, named after the channel, on the same
            // backend.
            client.putHost(channel, backend.baseUrl() + channel);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    ServerResponse next() throws InterruptedException {
        ServerResponse response = delivered.poll(10, TimeUnit.SECONDS);
        assertTrue("no response", response != null);
        return response;
    }

    void loginAnonymously() throws InterruptedException {
        client.anonymousRegister(null, "device-1", receiver, null);
        assertEquals(200, next().getStatusCode());
        client.anonymousLogin("device-1", receiver, null);
        assertEquals(200, next().getStatusCode());
    }

    List<String> routes() {
        List<String> routes = new ArrayList<>();
        for (String call : backend.calls) {
            // The +5 skips the five characters of /api/, so .../api/auth/renew-v1 becomes
            // auth/renew-v1.
            routes.add(call.substring(call.indexOf("/api/") + 5));
        }
        return routes;
    }

    @Test
    public void anExpiredAccessTokenIsRenewedBeforeTheCall() throws Exception {
        // A negative lifetime makes the tokens issued at login already expired, so the next call
        // must renew first. The lifetime is then restored so that the renewed token stays valid.
        backend.tokenLifetimeSeconds = -60;
        loginAnonymously();
        String expired = client.getCredentials().accessToken;
        backend.tokenLifetimeSeconds = 3600;

        client.getUserState(receiver, null);
        PlayerInfo user = (PlayerInfo) next();
        assertEquals(200, user.getStatusCode());
        assertEquals("Guest1000", user.nickname);
        assertEquals(10000.0, user.balance.funMoney, 0);
        assertNotEquals(expired, client.getCredentials().accessToken);
        assertEquals(Arrays.asList("anonymous/register-v1", "anonymous/login-v1", "auth/renew-v1", "user/state-v1"), routes());
    }

    @Test
    public void aFailedRenewalEndsTheSessionOnceAndItsCallsUnanswered() throws Exception {
        backend.tokenLifetimeSeconds = -60;
        loginAnonymously();
        // With its refresh tokens cleared, the backend rejects the renewal.
        backend.refreshTokens.clear();
        final int[] expired = {0};
        client.setOnSessionExpired(new Runnable() {
            public void run() {
                expired[0]++;
            }
        });

        client.getUserState(receiver, null);
        client.getPlayerLevelDetails(receiver, null);
        // Polls for up to ten seconds in 50 ms steps, draining the main looper each time. It stops
        // once the expiry callback has run and four routes are recorded: register, login and two
        // renewals.
        for (int ms = 0; ms < 10000 && (expired[0] == 0 || routes().size() < 4); ms += 50) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(1, expired[0]);
        // The app's reset takes over: neither call of the expired session is answered, nor sent again.
        assertEquals(null, delivered.poll(1, TimeUnit.SECONDS));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, expired[0]);
        // Each of the two calls made its own renewal attempt, yet the expiry callback ran only
        // once.
        assertEquals(Arrays.asList("auth/renew-v1", "auth/renew-v1"), routes().subList(2, routes().size()));
    }

    @Test
    public void a503IsSentAgainUpToThreeTimes() throws Exception {
        loginAnonymously();
        backend.setUnavailable(3);
        client.getPlayerLevelDetails(receiver, null);
        PlayerLevel level = (PlayerLevel) next();
        assertEquals(200, level.getStatusCode());
        assertEquals(100, (int) level.currentLevelBetSettings.maxBetValue);

        backend.setUnavailable(9);
        client.getPlayerLevelDetails(receiver, null);
        assertEquals(503, next().getStatusCode());
        // Two login calls, then four attempts for the first level call (three 503s, then success),
        // then four for the second, all answered 503 because nine are unavailable.
        assertEquals(2 + 4 + 4, backend.calls.size());
    }

    @Test
    public void aConnectionErrorIsCode10AndIsSentAgain() throws Exception {
        // Starting and at once stopping a backend leaves its address with nothing listening, so
        // the social channel cannot connect.
        StandInBackend gone = new StandInBackend().start(0);
        client.putHost(Channel.social, gone.baseUrl() + "social");
        gone.stop();
        client.getJackpots(null, receiver, null);
        assertEquals(NetworkCallContext.CONNECTION_ERROR, next().getStatusCode());
        // Code 10 is in the retry list, so one send plus three retries gives four.
        assertEquals(4, sent.get());
    }

    @Test
    public void aGameStartGivesTheGamesStartUrlAndParameters() throws Exception {
        loginAnonymously();
        client.startGame(42, GameMode.FUN, "phone", "Guest", "en", receiver, null);
        GameLaunchResponse launch = (GameLaunchResponse) next();
        assertEquals(200, launch.getStatusCode());
        // For game 42 the launch content is the backend's game/42 path with a session query
        // parameter.
        assertTrue(launch.content, launch.content.startsWith(backend.baseUrl() + "game/42?session="));
    }

    @Test
    public void aConsentIsReadFromTheCacheUntilItIsSet() throws Exception {
        loginAnonymously();
        client.getConsent(ConsentType.GeneralTerms, receiver, null);
        assertEquals(false, ((ConsentResponse) next()).granted);
        client.getConsent(ConsentType.GeneralTerms, receiver, null);
        assertEquals(false, ((ConsentResponse) next()).granted);
        // Two login calls plus only one consent read: the second read was served from the cache.
        assertEquals(3, backend.calls.size());

        client.setConsent(ConsentType.GeneralTerms, true, receiver, null);
        assertEquals(200, next().getStatusCode());
        client.getConsent(ConsentType.GeneralTerms, receiver, null);
        ConsentResponse consent = (ConsentResponse) next();
        assertEquals(true, consent.granted);
        assertEquals("1.0", consent.acceptedVersion);
        // After login come the first read, the set, and then one more read, because setConsent
        // makes the next read go to the backend again.
        assertEquals(Arrays.asList("consent-v1?type=GeneralTerms", "consent-v1", "consent-v1?type=GeneralTerms"), routes().subList(2, 5));
    }
}

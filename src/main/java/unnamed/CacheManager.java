package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The clients' in-memory cache of answers: an answer with status 200 is kept under its key until
 * its time is up, and a call for that key is answered from it instead of the network.
 */
public class CacheManager {
    public final Map<Object, ServerResponse> responses = new HashMap<>();
    public final Map<Object, Long> expiries = new HashMap<>();

    public synchronized ServerResponse get(Object key) {
        Long expiry = expiries.get(key);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            responses.remove(key);
            expiries.remove(key);
            return null;
        }
        return responses.get(key);
    }

    public synchronized void put(Object key, ServerResponse response, long lifetime, TimeUnit unit) {
        responses.put(key, response);
        expiries.put(key, System.currentTimeMillis() + unit.toMillis(lifetime));
    }

    /**
     * Drops the answer kept under key, so the next call for it goes to the network.
     */
    public synchronized void evict(Object key) {
        responses.remove(key);
        expiries.remove(key);
    }

    /** Drops every answer kept, e.g. when the user logs out. */
    public synchronized void clear() {
        responses.clear();
        expiries.clear();
    }

    /**
     * A cached answer goes to callback at once; otherwise call runs (and its answer, through
     * wrapCallback, fills the cache).
     */
    public static RequestResult loadCached(CacheManager cache, Object key, ResponseCallback callback, Callable<RequestResult> call) {
        ServerResponse cached = cache != null ? cache.get(key) : null;
        if (cached != null) {
            if (callback != null) {
                callback.onResponse(cached);
            }
            return new RequestResult(new OperationResult());
        }
        try {
            return call.call();
        } catch (Exception e) {
            Logger.error("cached call failed: " + e.getMessage());
            return new RequestResult(new OperationResult(-1001));
        }
    }

    public static ResponseCallback wrapCallback(final CacheManager cache, final Object key, final ResponseCallback callback, final long lifetime, final TimeUnit unit) {
        return new ResponseCallback() {
            public void onResponse(ServerResponse response) {
                if (cache != null && response != null && response.getStatusCode() == NetworkCallContext.HTTP_OK) {
                    cache.put(key, response, lifetime, unit);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        };
    }
}

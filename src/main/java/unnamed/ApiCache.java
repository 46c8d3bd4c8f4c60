/*
 * Caches server responses by key with a time-based expiry and counts hits and misses. fetch asks
 * lookup first: a live entry goes straight to the callback, and otherwise the request callable
 * runs. wrapCallback returns a callback that stores an HTTP OK response under the key before
 * passing it on to the caller's callback. That callback waits in a map under a generated request
 * id until it has been called. The static helpers run the request or return the callback unchanged
 * when no cache is given.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ApiCache
{
	private static final String LOG_TAG = "API CACHE: ";
	
	public final Map<Integer, ResponseCallback> _callbacks = new HashMap<Integer, ResponseCallback>();
	/**
	 * Guarded by its own monitor, separately from _callbacks. Expired entries stay here until the
	 * key is overwritten or removed.
	 */
	public final Map<Object, CacheEntry> _cache = new HashMap<Object, ApiCache.CacheEntry>();

	public int _hits = 0;
	public int _misses = 0;

	public static class CacheEntry
	{
		public Object value;
		public long expiresAt;
	};

	public final void put(final Object key, final Object response, final int duration, final TimeUnit unit)
	{
		synchronized (_cache)
		{
			CacheEntry entry = new CacheEntry();
			entry.value = response;
			// Example: duration 5 with TimeUnit.SECONDS gives an expiry 5000 ms after now.
			entry.expiresAt = System.currentTimeMillis() + unit.toMillis(duration);
			_cache.put(key, entry);
			Logger.log(LOG_TAG + "object added - total size: " + _cache.size());
		}
	}

	// Removes a key from the cache
	public void remove(Object key)
	{
		synchronized (_cache)
		{
			_cache.remove(key);
		}
	}

	public final CacheEntry lookup(final Object key)
	{
		synchronized (_cache)
		{
			if (!_cache.containsKey(key))
			{
				_misses++;
				return null;
			}
			CacheEntry entry = _cache.get(key);
			// containsKey alone cannot rule out a key mapped to null, so a null entry is also
			// counted as a miss.
			if (entry == null)
			{
				_misses++;
				return null;
			}
			// An entry read exactly at expiresAt still counts as a hit.
			if (System.currentTimeMillis() > entry.expiresAt)
			{
				_misses++;
				return null;
			}
			_hits++;
			return entry;
		}
	}

	public final ResponseCallback wrapCallback(final Object key, final ResponseCallback callback, final int duration, final TimeUnit unit)
	{
		final int requestId = IdGenerator.nextId();
		synchronized (_callbacks)
		{
			_callbacks.put(requestId, callback);
		}

		return new ResponseCallback()
		{
			public void onResponse(ServerResponse response)
			{
				if (response.getStatusCode() == NetworkCallContext.HTTP_OK)
				{
					put(key, response, duration, unit);
				}

				ResponseCallback c;
				synchronized (_callbacks)
				{
					c = _callbacks.get(requestId);
				}
				if (c != null)
				{
					c.onResponse(response);

					// The callback is dropped only after it has run, so one wrapped callback
					// forwards only the responses that arrive before that removal.
					synchronized (_callbacks)
					{
						_callbacks.remove(requestId);
					}
				}
			}
		};
	}

	public RequestResult fetch(Object key, ResponseCallback callback, Callable<RequestResult> request) {
		CacheEntry entry = lookup(key);
		if (entry != null) {
			// A hit answers through the callback and returns a RequestResult of code 0 without running
			// request. The stored value must be a ServerResponse, as wrapCallback stores it.
			if (callback != null)
				callback.onResponse((ServerResponse)entry.value);
			return new RequestResult(new OperationResult());
		} else
			return invoke(request);
	}

	public static RequestResult invoke(Callable<RequestResult> request) {
		try {
			return request.call();
		}
		catch (Exception ex) {
			// Any exception from the callable becomes a result of code 1 rather than propagating.
			return new RequestResult(new OperationResult(1));
		}
	}

	public static RequestResult fetchWith(ApiCache cache, Object key, ResponseCallback callback, Callable<RequestResult> request) {
		if (cache != null)
			return cache.fetch(key, callback, request);
		else
			return invoke(request);
	}

	public static ResponseCallback wrapWith(ApiCache cache, Object key, ResponseCallback callback, int duration, TimeUnit unit) {
		if (cache != null)
			return cache.wrapCallback(key, callback, duration, unit);
		else
			return callback;
	}
};

/*
 * Settles a RoomsLoader from the translation reply. HTTP 200 resolves it with the table, which can
 * still be null; loadRoomList treats a null table as a failure. Any other status rejects it with
 * the cause and debug info.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.Hashtable;

class RoomsLoaderCallback implements BackendRequest.RequestCallback<Hashtable<String, Hashtable<String, String>>> {
	private final RoomsLoader loader;

	public RoomsLoaderCallback(RoomsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResult(int statusCode, Hashtable<String, Hashtable<String, String>> result, Object cause,
			String debugInfo) {
		if (statusCode == HttpURLConnection.HTTP_OK)
			loader.resolve(result);
		else
			loader.accept(cause, debugInfo);

	}
}

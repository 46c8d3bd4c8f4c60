/*
 * Interface with one method that sends a NetworkRequest to a URL and returns a RequestResult.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public interface RequestSender {
    RequestResult sendRequest(String url, NetworkRequest request, NetworkCallContext ctx, MessageSink sink);
}

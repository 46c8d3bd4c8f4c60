/*
 * Single-method contract that runs a call with its context and a message sink, returning the
 * result.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public interface NetworkCallExecutor {
    RequestResult execute(NetworkCallContext context, MessageSink sink);
}

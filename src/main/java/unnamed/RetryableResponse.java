package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

/**
 * A response that keeps its call context, so the handler can send the call again.
 */
public interface RetryableResponse {
    void setCallContext(NetworkCallContext callContext, MessageSink errorHandler);

    RequestResult buildResult();
}

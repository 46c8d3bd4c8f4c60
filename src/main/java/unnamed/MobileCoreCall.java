/*
 * Handles the raw reply of one mobile-core call. send maps the status code, logs the reply when
 * debug is on, lets the interceptor try recovery on 401, parses the JSON body into a Hashtable and
 * builds a ServerResponse with the inherited responseParser factory. The response is then bound to
 * this context and either spends one pending retry, when its code is listed in responseConfig, or
 * ends the call through notifyEnd and deliver. The constructor's RetryConfig supplies both the
 * retry count given to NetworkCallContext and the list of retryable codes.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;

public class MobileCoreCall extends NetworkCallContext implements MessageSink {

    public static LogChannel logger2 = Logger.getChannel("MOBILECORE");

    public RetryConfig responseConfig;

    public MobileCoreCall(ResponseCallback interceptor, NetworkRequest request, ObjectFactory responseBuilder, NetworkCallExecutor listener, RequestSender observer, RetryConfig config, RequestLifecycleListener notifier) {
        // A null config means zero retries; the config is also kept for the status-code check in
        // send.
        super(interceptor, notifier, request, responseBuilder, listener, observer, config != null ? config.count : 0, logger2);
        this.responseConfig = config;
    }

    @Override
    public void send(String data, Hashtable headers, int code) {
        RequestResult result;
        ServerResponse response;
        boolean skipForwarding;
        Object message = null;
        // Unlisted codes become -2000, so everything below sees only the mapped set.
        int code2 = mapStatusCode(code);
        if (!StatusCodes.hasNoBody(code2)) {
            if (logger2.debugEnabled) {
                logResponseCode(code2);
                logResponseHeaders(headers);
                logResponseContent(data);
            }
            // On 401 with an interceptor, startCall(this) gets a chance to recover; success
            // returns without delivering anything, while failure is logged and the 401 body is
            // processed as usual.
            if (code2 == NetworkCallContext.HTTP_UNAUTHORIZED && hasInterceptor()) {
                result = startCall(this);
                if (result.result.isSuccess()) {
                    return;
                }
                logger2.error("Expired session handler failed: " + result.result.getMessage());
            }
            Object content = JsonUtils.parse(data);
            // A non-table parse result is wrapped so the factory receives a Hashtable; for
            // example, a parsed list becomes a table whose __content__ key holds that list.
            if (content != null && !(content instanceof Hashtable)) {
                Hashtable wrapper = new Hashtable();
                wrapper.put("__content__", content);
                content = wrapper;
            }
            // Only a null parse result reaches here; the code becomes -1000 and message stays
            // null, so the factory sees a parse failure.
            if (!(content instanceof Hashtable)) {
                logger2.debug("JSON deserialization failed for: " + data);
                code2 = -1000;
            }
            message = content;
        }
        // Without a response factory nothing is delivered and notifyEnd is not called; only an
        // error is logged.
        if (this.responseParser != null) {
            ObjectFactory responseBuilder = this.responseParser;
            response = responseBuilder.create(message, headers, code2);
            handleResponse(response, this, this);
            // Status codes listed in the config get a retry before the response is delivered.
            skipForwarding = hasPending() && this.responseConfig != null && this.responseConfig.values != null
                    && this.responseConfig.values.contains(new Integer(code2));
            // A retryable response spends one pending retry; if its buildResult succeeds, send
            // returns without notifyEnd or deliver, otherwise this response is delivered.
            if (skipForwarding && (response instanceof RetryableResponse)) {
                decrementPending();
                if (((RetryableResponse) response).buildResult().result.isSuccess()) {
                    return;
                }
            }
            notifyEnd();
            deliver(response);
            return;
        }
        logError("Missing ResponseBuilder object");
    }

    @Override
    public void handleResponse(ServerResponse response, NetworkCallContext context, MessageSink sink) {
        // Only RetryableResponse instances receive the context and sink, which the retry path in
        // send relies on.
        if (response instanceof RetryableResponse) {
            ((RetryableResponse) response).setCallContext(context, sink);
        }
    }

    public void logResponseCode(int code) {
        logger2.debug("=== Response code =================================================================================");
        logger2.debug(String.format("received statuscode: %d\n", new Object[]{new Integer(code)}));
    }

    public void logResponseContent(String data) {
        logger2.debug("=== Response content ==============================================================================");
        // Content and headers go through logMessage rather than straight to the debug channel.
        logMessage(String.format("%s\n", new Object[]{data}));
    }

    public void logResponseHeaders(Hashtable headers) {
        logger2.debug("=== Response headers ==============================================================================");
        logMessage(String.format("%s\n", new Object[]{headers != null ? headers.toString() : null}));
    }

    public int mapStatusCode(int code) {
        switch (code) {
            case NetworkCallContext.CONNECTION_ERROR:
                return NetworkCallContext.CONNECTION_ERROR;
            case NetworkCallContext.HTTP_OK:
                return NetworkCallContext.HTTP_OK;
            case NetworkCallContext.HTTP_CREATED:
                return NetworkCallContext.HTTP_CREATED;
            case NetworkCallContext.HTTP_BAD_REQUEST:
                return NetworkCallContext.HTTP_BAD_REQUEST;
            case NetworkCallContext.HTTP_UNAUTHORIZED:
                return NetworkCallContext.HTTP_UNAUTHORIZED;
            case NetworkCallContext.HTTP_FORBIDDEN:
                return NetworkCallContext.HTTP_FORBIDDEN;
            case NetworkCallContext.HTTP_NOT_FOUND:
                return NetworkCallContext.HTTP_NOT_FOUND;
            // Unavailable-for-legal-reasons is folded into server-unavailable.
            case NetworkCallContext.HTTP_UNAVAILABLE_FOR_LEGAL_REASONS:
                return NetworkCallContext.HTTP_SERVER_UNAVAILABLE;
            case NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR:
                return NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR;
            case NetworkCallContext.HTTP_SERVER_UNAVAILABLE:
                return NetworkCallContext.HTTP_SERVER_UNAVAILABLE;
            // Any other code maps to -2000.
            default:
                return -2000;
        }
    }

}

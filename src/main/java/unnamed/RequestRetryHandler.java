/*
 * Decides whether a request may be retried after an IOException. A retry is refused once the
 * execution count exceeds the limit, for any listed exception class or subclass, and for an
 * aborted request. Otherwise a request without an entity is retried, and an entity request only if
 * it was not yet sent or sent-request retries are enabled. The no-argument setup allows 3 retries
 * with sent-request retry off and refuses interrupted, unknown-host, connect and SSL errors.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

public class RequestRetryHandler implements RequestRetryPolicy {


    public static final RequestRetryHandler DEFAULT_HANDLER = new RequestRetryHandler();

    public final Set<Class<? extends IOException>> nonRetriableClasses;

    public final int maxRetries;

    public final boolean requestSentRetryEnabled;

    public boolean isRequestResendable(final RequestMessage request) {
        // Any request carrying an entity counts as not resendable.
        return !(request instanceof EntityEnclosingRequest);
    }

    @Deprecated
    public boolean isAbortedRequest(final RequestMessage message) {
        final RequestMessage request;
        // A wrapper is unwrapped to its original request before the abort check.
        if (message instanceof RequestWrapper) {
            request = ((RequestWrapper) message).getOriginal();
        } else {
            request = message;
        }
        return (request instanceof AbortableRequest) && ((AbortableRequest) request).isAborted();
    }

    public RequestRetryHandler(
            final int maxRetries,
            final boolean requestSentRetryEnabled,
            final Collection<Class<? extends IOException>> clazzes) {
        super();
        this.maxRetries = maxRetries;
        this.requestSentRetryEnabled = requestSentRetryEnabled;
        // Copied into a set, so duplicates collapse and later changes to the given collection do
        // not reach this handler.
        this.nonRetriableClasses = new HashSet<>();
        for (final Class<? extends IOException> clazz: clazzes) {
            this.nonRetriableClasses.add(clazz);
        }
    }

    public RequestRetryHandler(final int maxRetries, final boolean requestSentRetryEnabled) {
        this(maxRetries, requestSentRetryEnabled, Arrays.asList(
                InterruptedIOException.class,
                UnknownHostException.class,
                ConnectException.class,
                SSLException.class));
    }

    public RequestRetryHandler() {
        this(3, false);
    }

    @Override
    public boolean retryRequest(final IOException exception, final int executionCount, final RequestContext context) {
        ArgChecks.notNull(exception, "Exception parameter");
        ArgChecks.notNull(context, "HTTP context");
        // With maxRetries 3, counts up to 3 pass this check and 4 or more are refused.
        if (executionCount > this.maxRetries) {
            return false;
        }
        // The exact-class lookup is a quick path; the loop then catches subclasses, such as an SSL
        // handshake failure under SSLException.
        if (this.nonRetriableClasses.contains(exception.getClass())) {
            return false;
        } else {
            for (final Class<? extends IOException> rejectException : this.nonRetriableClasses) {
                if (rejectException.isInstance(exception)) {
                    return false;
                }
            }
        }
        final ClientContext clientContext = ClientContexts.adapt(context);
        final RequestMessage request = clientContext.getRequest();

        if (isAbortedRequest(request)) {
            return false;
        }

        if (isRequestResendable(request)) {
            return true;
        }

        // An entity request is retried when it was never sent, or when sent requests may be
        // retried.
        return !clientContext.isRequestSent() || this.requestSentRetryEnabled;
    }

}

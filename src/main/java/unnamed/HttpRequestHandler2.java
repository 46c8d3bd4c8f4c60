/*
 * Pairs a check with a handler for one request: canHandle reports whether the context, header and
 * configuration are accepted, and handle turns the same three into an AbortableRequest; either may
 * throw ProtocolException.
 */
package unnamed;

import cz.msebera.android.httpclient.ProtocolException;

public interface HttpRequestHandler2
{

    boolean canHandle(
            final HttpContext context,
            final ProtocolHeader request,
            final Context2 configuration) throws ProtocolException;

    AbortableRequest handle(
            final HttpContext context,
            final ProtocolHeader request,
            final Context2 configuration) throws ProtocolException;

}

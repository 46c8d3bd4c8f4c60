/*
 * Declares a single-method contract for executing a client HTTP request.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

public interface ClientRequestHandler {

  HttpResult execute(final ClientRequest request, final RequestContext context, final RequestParams params) throws HttpException;
}

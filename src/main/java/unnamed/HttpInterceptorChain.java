/*
 * Runs HTTP requests and responses through fixed, ordered lists of interceptors. The constructor
 * copies each given array into its own array, and each process overload walks one list from first
 * to last, handing every interceptor the same message and context.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.io.IOException;

public final class HttpInterceptorChain implements HttpProcessor {

    public final HttpRequestInterceptor[] requestInterceptors;
    public final HttpResponseInterceptor[] responseInterceptors;

    public HttpInterceptorChain(final HttpRequestInterceptor[] requestInterceptors,
                                final HttpResponseInterceptor[] responseInterceptors) {
        super();
        // The array is copied, so later writes to the caller's array do not change this chain; a
        // null array becomes an empty one, so process then does nothing.
        if (requestInterceptors != null) {
            int chunk = requestInterceptors.length;
            this.requestInterceptors = new HttpRequestInterceptor[chunk];
            System.arraycopy(requestInterceptors, 0, this.requestInterceptors, 0, chunk);
        } else {
            this.requestInterceptors = new HttpRequestInterceptor[0];
        }
        if (responseInterceptors != null) {
            int chunk = responseInterceptors.length;
            this.responseInterceptors = new HttpResponseInterceptor[chunk];
            System.arraycopy(responseInterceptors, 0, this.responseInterceptors, 0, chunk);
        } else {
            this.responseInterceptors = new HttpResponseInterceptor[0];
        }
    }

    @Override
    public void process(final HttpRequest request, final HttpContext context) throws IOException, HttpException {
        // Interceptors run in array order, and an exception from one stops the loop, so those
        // after it never see the request.
        for (HttpRequestInterceptor interceptor : this.requestInterceptors) {
            interceptor.process(request, context);
        }
    }

    @Override
    public void process(HttpResponse response, HttpContext context) throws IOException, HttpException {
        // Response interceptors follow the same rule: array order, and the first exception ends
        // the pass.
        for (HttpResponseInterceptor interceptor : this.responseInterceptors) {
            interceptor.process(response, context);
        }
    }
}

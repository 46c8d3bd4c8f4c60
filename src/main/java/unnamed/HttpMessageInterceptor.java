/*
 * Callback that processes an intercepted message with the shared HTTP context and may fail with
 * HTTP or I/O errors.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.io.IOException;

public interface HttpMessageInterceptor {
    void process(InterceptedMessage message, HttpContext context) throws HttpException, IOException;
}

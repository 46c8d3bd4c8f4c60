/*
 * Deprecated contract that executes a request with a context and parameters, throwing
 * HttpException or IOException on failure.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.io.IOException;

@Deprecated
public interface qt4 {

    gs4 execute(
            bs4 request,
            es4 context,
            x35 params) throws HttpException, IOException;

}

/*
 * Contract for a synchronous request that returns a Result subtype or throws on I/O or HTTP
 * failure.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.io.IOException;

public interface RequestTask<T extends Result> {
    T execute() throws IOException, HttpException;
}

/*
 * Reads a response body stream fully into a byte array; subclasses supply the rest of the handler
 * contract.
 */
package com.fyber.fairbid.http.responses;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

import unnamed.StreamUtils;

public abstract class ByteResponseHandler implements ResponseHandler<byte[]> {
    public static final byte[] EMPTY_BYTES = new byte[0];

    @Override
    public byte[] process(InputStream inputStream) {
        try {
            return StreamUtils.readBytes(inputStream);
        } catch (IOException e) {
            Logger.error("JsonResponseHandler - Cannot convert input to String - " + e.getMessage());
            // Read failures yield a shared zero-length array, so callers cannot tell an error from
            // an empty body.
            return EMPTY_BYTES;
        }
    }
}

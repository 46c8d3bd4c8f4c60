/*
 * Reads a response body stream into a String for subclassed handlers.
 */
package com.fyber.fairbid.http.responses;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

import unnamed.StreamUtils;

public abstract class StringResponseHandler implements ResponseHandler<String> {
    @Override
    public String process(InputStream inputStream) {
        try {
            return StreamUtils.readString(inputStream);
        } catch (IOException e) {
            Logger.error("StringResponseHandler - Cannot convert input to String - " + e.getMessage());
        }
        // Reached only after an IOException, so a failed read looks like an empty body.
        return "";
    }
}

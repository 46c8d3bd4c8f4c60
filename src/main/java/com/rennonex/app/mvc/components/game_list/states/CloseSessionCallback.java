/*
 * Response handler that completes the owning close request whatever the server replies, since it
 * never reads the response.
 */
package com.rennonex.app.mvc.components.game_list.states;

import unnamed.ServerResponse;
import unnamed.ResponseCallback;

public class CloseSessionCallback implements ResponseCallback {

    private final CloseSessionRequest request;

    public CloseSessionCallback(CloseSessionRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(ServerResponse response) {
        CloseSessionRequest.onCloseResult(request);
    }
}

package com.rennonex.app.mvc.components.game_list.states;

import unnamed.HttpResponse2;
import unnamed.ResponseListener;

/**
 * Finishes the close request on every response, without looking at its content.
 */
public class CloseSessionCallback implements ResponseListener {

    private final CloseSessionRequest request;

    public CloseSessionCallback(CloseSessionRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(HttpResponse2 response) {
        CloseSessionRequest.onCloseResult(request);
    }
}

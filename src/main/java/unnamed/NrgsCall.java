package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

/**
 * One nrgs call. Its answer is handled as a CRM call's is (status mapped, JSON parsed, sent again
 * on the client's retry codes); each answer's tokens go into the client's session first. A 401
 * (but a login's), or an access token already expired when the call is sent, renews the session
 * with the refresh token and then sends the call again with the new token, once.
 */
public class NrgsCall extends CrmNetworkCall {
    public final LoginTypeProvider sessionListener;
    public NrgsApiClient client;

    public NrgsCall(ResponseCallback callback, NrgsRequest request, ObjectFactory responseFactory, LoginTypeProvider sessionListener,
                    RequestSender interceptor, RetryConfig retryPolicy, RequestLifecycleListener errorCallback, NrgsApiClient client) {
        super(callback, request, responseFactory, null, interceptor, retryPolicy, errorCallback);
        this.sessionListener = sessionListener;
        this.client = client;
        // Only a call that can be sent again renews the session on a 401; a login's 401 is its
        // refusal (a wrong name or password), not an expired session.
        if (interceptor != null && !(request instanceof LoginRequest)) {
            this.interceptor = new NetworkCallExecutor() {
                @Override
                public RequestResult execute(NetworkCallContext context, MessageSink sink) {
                    return renewSessionAndRetry();
                }
            };
        }
    }

    public void setClient(NrgsApiClient client) {
        this.client = client;
    }

    @Override
    public void handleResponse(ServerResponse response, NetworkCallContext callContext, MessageSink sink) {
        client.updateSessionFromResponse(response);
        super.handleResponse(response, callContext, sink);
    }

    /**
     * Sends the renewal; when it succeeds the call goes out again with the new access token,
     * otherwise the session has expired. The app is told once that a session (its refresh token)
     * expired: its other calls, refused at the same time and renewed in vain too, do not reset the
     * app again (a second reset could come after the player had gone on from the welcome screen).
     * The app's reset clears its states, so that none of the old session's survives the switch: a
     * call of the expired session then ends unanswered (its error box, shown over the welcome
     * screen, would on its OK go back to a screen of the old session). Without such a listener the
     * call ends with the renewal's status.
     */
    public RequestResult renewSessionAndRetry() {
        this.interceptor = null;
        final NrgsCall call = this;
        final String refreshToken = client.credentials.refreshToken;
        ResponseCallback renewed = new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response.getStatusCode() == HTTP_OK) {
                    call.executeWithFallback(call);
                    return;
                }
                boolean first;
                synchronized (client) {
                    first = refreshToken == null || !refreshToken.equals(client.expiredRefreshToken);
                    client.expiredRefreshToken = refreshToken;
                }
                // The app's reset reads and changes its states: on the main thread, in order with them.
                if (client.getOnSessionExpired() == null) {
                    call.dispatchResult(response.getStatusCode(), call, call);
                } else if (first) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(client.getOnSessionExpired());
                }
            }
        };
        RenewTokenRequest request = new RenewTokenRequest();
        return client.sendWith(request, new NrgsCall(renewed, request, TokenResponse.FACTORY, null, null, null, null, client));
    }
}

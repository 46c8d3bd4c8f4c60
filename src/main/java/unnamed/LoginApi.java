package unnamed;

/**
 * The player's logins against the game backend.
 */
public class LoginApi {

    /**
     * Logs in with the stored auto-login token; without one, and with createGuest, registers a
     * guest account for this device and logs it in. With neither it fails with
     * BetModel.ABORT_NO_CREDENTIALS_STORED.
     */
    public static CompletionCallback login(final AppContext context, final boolean createGuest) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                final NrgsApiClient client = context.getGameClient();
                final ResponseCallback loggedIn = new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse2 response) {
                        if (!failed(task, response)) {
                            task.complete();
                        }
                    }
                };
                RequestResult started;
                if (client.getCredentials().autoLoginToken != null) {
                    started = client.autoLogin(null, loggedIn, null);
                } else if (createGuest) {
                    final String deviceId = context.getSessionInfo().getDeviceAlias();
                    started = client.anonymousRegister(null, deviceId, new ResponseCallback() {
                        @Override
                        public void onResponse(HttpResponse2 response) {
                            if (!failed(task, response)) {
                                failed(task, client.anonymousLogin(deviceId, loggedIn, null));
                            }
                        }
                    }, null);
                } else {
                    accept(BetModel.ABORT_NO_CREDENTIALS_STORED, null);
                    return;
                }
                failed(task, started);
            }
        };
    }

    /** Fails the task with a response's status and message unless the status is 200. */
    public static boolean failed(AsyncChain task, HttpResponse2 response) {
        if (response.getStatusCode() == 200) {
            return false;
        }
        task.accept(response.getStatusCode(), response instanceof ResponseObject ? ((ResponseObject) response).getMessage() : null);
        return true;
    }

    /** Fails the task when a call could not be started. */
    public static boolean failed(AsyncChain task, RequestResult started) {
        if (started == null || started.result.isSuccess()) {
            return false;
        }
        task.accept(started.result.code, started.result.getMessage());
        return true;
    }
}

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
                        task.complete();
                    }
                };
                final ErrorCallback failed = new ErrorCallback() {
                    @Override
                    public void accept(Object code, String message) {
                        task.accept(code, message);
                    }
                };
                if (client.getCredentials().autoLoginToken != null) {
                    client.autoLogin(null, loggedIn, failed);
                } else if (createGuest) {
                    final String deviceId = context.getSessionInfo().getDeviceAlias();
                    client.anonymousRegister(null, deviceId, new ResponseCallback() {
                        @Override
                        public void onResponse(HttpResponse2 response) {
                            client.anonymousLogin(deviceId, loggedIn, failed);
                        }
                    }, failed);
                } else {
                    accept(BetModel.ABORT_NO_CREDENTIALS_STORED, null);
                }
            }
        };
    }
}

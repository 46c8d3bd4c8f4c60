package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

/**
 * The player's logins against the game backend.
 */
public class LoginApi {

    /**
     * Logs in with the session's auto-login token, else with the one the player model kept from an
     * earlier start (the client's login type tells); without one, and with createGuest, registers a
     * guest account for this device and logs it in. With neither it fails with
     * NrgsUserCoreComponent.ABORT_NO_CREDENTIALS_STORED. The login's auto-login token is kept for the next start.
     */
    public static CompletionCallback login(final AppContext context, final boolean createGuest) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                final NrgsApiClient client = context.getGameClient();
                final UserModel user = context.getUserModel();
                final ResponseCallback loggedIn = new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            user.setAutoLoginToken(client.getCredentials().autoLoginToken);
                            task.complete();
                        }
                    }
                };
                RequestResult started;
                if (client.getCredentials().autoLoginToken != null) {
                    started = client.autoLogin(null, loggedIn, null);
                } else if (client.sessionListener.getLoginType() == LoginType.AUTO_LOGIN) {
                    started = client.autoLogin(user.getAutoLoginToken(), loggedIn, null);
                } else if (createGuest) {
                    final String deviceId = context.getSessionInfo().getDeviceAlias();
                    // The guest account is registered first (createGuestAccount), then logged in.
                    AsyncChain.self(createGuestAccount(context, deviceId, null)).setSuccessHandler(new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            failed(task, client.anonymousLogin(deviceId, loggedIn, null));
                        }
                    }).setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(Object err, String msg) {
                            task.accept(err, msg);
                        }
                    }).execute(null);
                    return;
                } else {
                    accept(NrgsUserCoreComponent.ABORT_NO_CREDENTIALS_STORED, null);
                    return;
                }
                failed(task, started);
            }
        };
    }

    /** Fails the task with a response's status and message unless the status is 200. */
    public static boolean failed(AsyncChain task, ServerResponse response) {
        if (response.getStatusCode() == NetworkCallContext.HTTP_OK) {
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

    /**
     * Logs the player in with name and password and keeps the login (stay logged in).
     */
    public static CompletionCallback login(final AppContext context, final UserModel user, final String username, final String password) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, context.getGameClient().login(username, password, true, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            // A login with name and password is a registered player's, a new session: the
                            // answers kept for the earlier one (kept under its user id) go.
                            user.setGuestUser(false);
                            user.setAutoLoginToken(context.getGameClient().getCredentials().autoLoginToken);
                            context.getStorage().clear();
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    /**
     * Registers a guest account for the device, under the alias when one is given.
     */
    public static CompletionCallback createGuestAccount(final AppContext context, final String deviceId, final String alias) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, context.getGameClient().anonymousRegister(alias, deviceId, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            context.getUserModel().setGuestUser(true);
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    /**
     * Logs the device's guest account in; with createGuest the account is registered first.
     */
    public static CompletionCallback loginAnonymous(final AppContext context, final boolean createGuest) {
        final String deviceId = context.getSessionInfo().getDeviceAlias();
        final CompletionCallback login = new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, context.getGameClient().anonymousLogin(deviceId, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            task.complete();
                        }
                    }
                }, null));
            }
        };
        return createGuest ? AsyncChain.self(createGuestAccount(context, deviceId, null)).then(login).toTask() : login;
    }

    /**
     * The steps before a guest login: a guest account for the device when the player has no
     * stored login.
     */
    public static CompletionCallback prepare(AppContext context, UserModel user) {
        if (context.getGameClient().getCredentials().autoLoginToken != null) {
            return AsyncChain.createCompleter();
        }
        return createGuestAccount(context, context.getSessionInfo().getDeviceAlias(), null);
    }

    /**
     * Logs in with the stored login when there is one, else as the device's guest.
     */
    public static CompletionCallback login(final NrgsApiClient client, final UserModel user) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                ResponseCallback loggedIn = new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            task.complete();
                        }
                    }
                };
                if (client.getCredentials().autoLoginToken != null) {
                    failed(task, client.autoLogin(null, loggedIn, null));
                } else {
                    failed(task, client.anonymousLogin(user.getDeviceId(), loggedIn, null));
                }
            }
        };
    }

    /**
     * Loads the player's state (balance, level, currency, country) into the user model; the
     * profile fields only with withProfile.
     */
    public static CompletionCallback createUserStateRequest(final NrgsApiClient client, final UserModel user, final boolean withProfile) {
        return createUserStateRequest(client, user, withProfile, false);
    }

    /**
     * As above; fresh asks the server even while CachedNrgsApiClient keeps the state it fetched a
     * moment ago (after a claim or a purchase changed the balance there).
     */
    public static CompletionCallback createUserStateRequest(final NrgsApiClient client, final UserModel user, final boolean withProfile, final boolean fresh) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                if (fresh && client instanceof CachedNrgsApiClient) {
                    ((CachedNrgsApiClient) client).evictUserState();
                }
                failed(task, client.getUserState(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            ModelBinder.applyConfig(response instanceof PlayerInfo ? (PlayerInfo) response : null, user, withProfile);
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    public static CompletionCallback loadUser(NrgsApiClient client, UserModel user) {
        return createUserStateRequest(client, user, true);
    }

    public static CompletionCallback createRefreshChain(NrgsApiClient client, UserModel user) {
        return createUserStateRequest(client, user, true, true);
    }

    /** Reloads the player's state, e.g. after a claim changed the balance. */
    public static void refresh(AppContext context) {
        createUserStateRequest(context.getGameClient(), context.getUserModel(), true, true).start();
    }

    /** The player's purchase and deposit counts, after a purchase. */
    public static CompletionCallback createPurchaseSyncTask(NrgsApiClient client, UserModel user) {
        return TaskFactory.createFetchTask(client, user);
    }

    /**
     * Whether this device's guest account is registered, and its player mode.
     */
    public static ProgressTask<PlayerStatusSettings> fetchAnonymousStatus(final NrgsApiClient client) {
        return new ProgressTask<PlayerStatusSettings>() {
            @Override
            public void process(Object input) {
                final ProgressTask<PlayerStatusSettings> task = this;
                failed(task, client.getAnonymousStatus(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            task.complete(response instanceof PlayerStatusSettings ? (PlayerStatusSettings) response : null);
                        }
                    }
                }, null));
            }
        };
    }

    /** The player's state again after a game session was closed, as its money went back. */
    public static CompletionCallback createLoginCommand(NrgsApiClient client, UserModel user) {
        return createUserStateRequest(client, user, true);
    }

    /** After a welcome bonus was claimed: the player's state (balance, level) anew. */
    public static CompletionCallback createLoginTask(NrgsApiClient client, UserModel user) {
        return createUserStateRequest(client, user, true);
    }

    /** Back in the lobby after a game: the player's state (balance, level) anew. */
    public static CompletionCallback createGamesClearTask(NrgsApiClient client, UserModel user) {
        return createUserStateRequest(client, user, true);
    }

    /** The player's e-mail address as the account has it, into the component's user data. */
    public static CompletionCallback fromComponent(final NrgsUserFunComponent component) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, component.getRequestSender().getChangeEmail(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            String email = response instanceof HashtableJsonObject ? ((HashtableJsonObject) response).getStringOrDefault("email", null) : null;
                            if (email != null) {
                                component.getUserData().setEmail(email);
                            }
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    /**
     * The account's security question (the personal settings' question and answer) into the
     * component's user data, when the account settings open.
     */
    public static CompletionCallback createSecurityQuestionRequest(final NrgsUserFunComponent component) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, component.getRequestSender().getPersonalSettings(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            java.util.Hashtable question = response instanceof HashtableJsonObject ? ((HashtableJsonObject) response).getOptionalHashtable("securityQuestion", null) : null;
                            component.getUserData().setSecurityQuestion(question != null && !question.isEmpty() ? (String) question.keys().nextElement() : null);
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    /** The player's marketing settings (newsletter) into the component's user data. */
    public static CompletionCallback createProfileRequest(final NrgsUserFunComponent component) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, component.getRequestSender().getMarketingSettings(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            if (response instanceof MarketingSettingsResponse) {
                                component.getUserData().setReceivingNewsletter(((MarketingSettingsResponse) response).receivingNewsletter);
                            }
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    /**
     * Registers a player account with name, password, e-mail, security question and answer, the
     * consents and confirmations, the confirmation page and the country.
     */
    public static CompletionCallback createRegistration(final AppContext context, final String username, final String password, final String email,
            final String securityQuestionId, final String securityAnswer, final boolean termsAccepted, final boolean gdprAccepted, final boolean ageConfirmed,
            final boolean marketingConsent, final String confirmUrl, final String countryCode) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, context.getGameClient().registerMobile(new RegisterMobileRequest.Builder(username, password, email).details(securityQuestionId, securityAnswer,
                        termsAccepted, gdprAccepted, ageConfirmed, marketingConsent, confirmUrl, countryCode), new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    /**
     * Changes the player's password. The client sends its own access token, which is the session's
     * token the caller passes; the user model keeps no password, so it is left as it is.
     */
    public static CompletionCallback changePassword(final NrgsApiClient client, String token, final String oldPassword, final String newPassword, UserModel user) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, client.changePassword(oldPassword, newPassword, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }

    /**
     * Before a game starts: the session holds when the backend answers the user-state call with
     * 200 (the client sends the session's token).
     */
    public static CompletionCallback validateSession(final NrgsApiClient client, String userId, String sessionToken) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                final CompletionCallback task = this;
                failed(task, client.getUserState(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!failed(task, response)) {
                            task.complete();
                        }
                    }
                }, null));
            }
        };
    }
}

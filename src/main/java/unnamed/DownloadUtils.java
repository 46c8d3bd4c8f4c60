/*
 * Static helpers for the game lobby: toggling a busy flag on the current view state, formatting
 * byte counts for download prompts, showing help and download dialogs, and building ProgressTask
 * objects that call the game backend. Each task sends its request in process, and its response
 * callback ends with complete on an HTTP OK response or with onFailure and a message taken from
 * the response or from the user settings' error mapping. The game select task may first divert
 * through offerFreeSpins, which runs the same task again once the player's choice reached the
 * server. Download questions go to the GameDownloadManager held by the GameHost component.
 */
package unnamed;

import com.ixledor.gta.app.states.StateFreeSpinsUserConfirmation;
import com.ixledor.gta.app.usecases.SocialBackendUseCases;
import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import unnamed.GameStateHolder.UiConfig;
import unnamed.ListSource.FreespinPackage;

import java.util.Hashtable;
import java.util.List;

public class DownloadUtils {

    /**
     * Does nothing unless the current view state is a BusyComponentState; the flag is set under
     * the BUSY_TASK key, so a later call with false clears the same entry that a call with true
     * set.
     */
    public static void setBusyState(AppContext appContext, boolean busy) {
        ViewState elementStyle = appContext.getStateHolder().getCurrentState();
        if (elementStyle instanceof BusyComponentState) {
            BusyComponentState busyComponentState = (BusyComponentState) elementStyle;
            busyComponentState.setBusyFor(BUSY_TASK, busy);
        }
    }

    private static final String BUSY_TASK = "GameBusyTask";

    public static void setBusy(AppContext context, boolean value) {
        setBusyState(context, value);
    }

    /**
     * True only when the GameHost's models cache holds a UI config for the game's id and that
     * config is marked hidden; no config gives false.
     */
    public static boolean hasFlag(AppContext appContext, GameConfig config) {
        GameHost bonusComponent = (GameHost) appContext.getComponentRegistry().get(GameHost.COMPONENT_KEY);
        UiConfig uiConfig = bonusComponent.getModelsCache().getExtraParameter(config.getGameId());
        return uiConfig != null && uiConfig.hidden;
    }

    /**
     * Comparisons are strict and division is integer, so 1024 gives "1024 B", 1536 gives "1 KB"
     * and 1048576 gives "1024 KB"; number and unit are joined by a non-breaking space.
     */
    public static String formatBytes(long bytes) {
        if (bytes > 1024*1024) {
            return String.valueOf(bytes/(1024*1024)) + "\u00A0MB";
        } else if (bytes > 1024) {
            return String.valueOf(bytes/(1024)) + "\u00A0KB";
        } else {
            return String.valueOf(bytes) + "\u00A0B";
        }
    }

    /**
     * The formatted size is handed to the localizer as the value of the "$size" key in a one-entry
     * table.
     */
    public static String formatSizeMessage(final long size, String messageKey, Localizer localizer) {
        return localizer.localize(messageKey, new Hashtable<String, String>() {{
            put("$size", DownloadUtils.formatBytes(size));
        }});
    }

    public static void showHelpPopup(final String helpKey, final AppContext appContext) {
        // process raises the busy flag and loads the help text; the success handler lowers the
        // flag again and opens the text in the generic web view popup.
        AsyncChain
                .self(new ProgressTask<String>() {
                    @Override
                    public void process(Object param) {
                        DownloadUtils.setBusy(appContext, true);

                        SocialBackendUseCases.loadText(appContext, "help_" + helpKey, appContext.getSessionInfo().getLanguageCode(), new BackendRequest.RequestCallback<String>() {
                            @Override
                            public void onResult(int code, String text, Object response, String message) {
                                // A non-OK code, a null text or an empty text all count as failure
                                // and the localized "no text available" message is used instead,
                                // so the chain completes with some text rather than failing.
                                boolean success = code == NetworkCallContext.HTTP_OK && text != null && !text.isEmpty();
                                if (!success) {
                                    text = appContext.getLocalizer().localize("loc_no_text_available");
                                }
                                complete(text);
                            }
                        }, null);
                    }
                })
                .setSuccessHandler(new SuccessCallback<String>() {
                    @Override
                    public void onSuccess(String text) {
                        DownloadUtils.setBusy(appContext, false);
                        // The pair's first element is an empty string and the second carries the
                        // help text.
                        appContext.getStateHolder().changeState(AppStateRouter.StateType.GENERIC_WEBVIEW_POPUP, new Pair<String, String>("", text));
                    }
                })
                .start();
    }

    public static boolean checkFlag(AppContext appContext, GameConfig config) {
        return hasFlag(appContext, config);
    }

    public static void showDownloadDialog(final long size, Localizer localizer, String titleKey, String messageKey, boolean cancelable, DialogListener listener) {
        // Title, message and button label are all localized; the message gets the formatted size
        // under "$size", as in formatSizeMessage.
        String sizeString = DownloadUtils.formatBytes(size);
        DialogFactory.newDialog()
                .setTitle(localizer.localize(titleKey))
                .setMessage(localizer.localize(messageKey, new Hashtable() {{
                    put("$size", sizeString);
                }}))
                .setCancelable(cancelable)
                .setPositiveButton(localizer.localize("loc_game_download"), -1)
                .setListener(listener)
                .show();
    }

    public static void showConfirmDownloadDialog(long size, Localizer localizer, DialogListener listener) {
        // Uses the confirm title and message keys and lets the dialog be cancelled.
        showDownloadDialog(size, localizer, "loc_confirm_game_download_title", "loc_confirm_game_download_message", true, listener);
    }


    public static ProgressTask<GameLaunchResponse> createSelectCallback(final GameConfig gameConfig, final AppContext appContext) {
        return new ProgressTask<GameLaunchResponse>() {
            @Override
            public void process(Object param) {
                // Start the game
                final AppStateRouter linkHandler = (AppStateRouter) appContext.getComponentRegistry().get(AppStateRouter.COMPONENT_KEY);

                // The game id is picked from the config using the current session's user id.
                String player = linkHandler.getSessionModel().getUserId();
                final int gameId = gameConfig.pickWeightedValue(player);
                GameHost bonusComponent = (GameHost) appContext.getComponentRegistry().get(GameHost.COMPONENT_KEY);
                UiConfig uiConfig = bonusComponent.getModelsCache().getExtraParameter(gameId);
                FreespinPackage freespinPackage = linkHandler.getModels().getSideQuestModel().getPackage(gameId);
                // A package that asks the player is offered first; the start goes on once the answer reached the server.
                if (freespinPackage != null && !freespinPackage.consumed && !freespinPackage.activated && FreespinAction.PROMPT_USER.equals(freespinPackage.action)) {
                    // This task and its param are handed over so offerFreeSpins can call process
                    // again; that run repeats the whole lookup from the top and skips the prompt
                    // only if the package is by then activated, consumed, no longer asking the
                    // user, or no longer returned.
                    offerFreeSpins(this, param, freespinPackage, appContext, linkHandler.getModels().getSideQuestModel());
                    return;
                }
                // A package that is present and not consumed is passed by id, including one just
                // activated through the prompt; otherwise the game starts without a package.
                String freegamePackageId = (freespinPackage == null || freespinPackage.consumed == true) ? null : String.valueOf(freespinPackage.packageId);

                // The UI config's message and tag are passed when a config exists, and null
                // otherwise.
                appContext.getGameClient().startGame(gameId, GameMode.FUN, (uiConfig != null) ? uiConfig.message : null, (uiConfig != null) ? uiConfig.tag : null, freegamePackageId, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        String errMessage = null;
                        ErrorMapper errorMapper = appContext.getUserSettings();
                        if (response instanceof GameLaunchResponse) {
                            GameLaunchResponse apiObject = (GameLaunchResponse) response;
                            int code = response.getCode();
                            // On HTTP OK the game is marked launched before the launch response is
                            // handled, so it stays marked even when that handling returns false.
                            if (code == NetworkCallContext.HTTP_OK) {
                                AppStateRouter linkHandler = (AppStateRouter) appContext.getComponentRegistry().get(AppStateRouter.COMPONENT_KEY);
                                linkHandler.getModels().getGameSessions().markLaunched(gameId);
                                ConsentInfo consentInfo = linkHandler.getModels().getSessionModel();
                                boolean launchResult = GameLaunchUtils.handleLaunchResponse(apiObject, appContext.getSessionInfo(), bonusComponent, consentInfo, gameConfig);

                                if (launchResult) {
                                    complete((GameLaunchResponse)response);
                                    return;
                                }
                                // A successful response whose handling returned false reports the
                                // message mapped for 2000 rather than the server's own message.
                                errMessage = errorMapper.resolveTyped(2000, DownloadUtils.class);
                            }
                            // For other codes the server's error message is tried first, then the
                            // message mapped from the response code.
                            if (errMessage == null) {
                                errMessage = apiObject.getErrorMessage();
                            }
                            if (errMessage == null) {
                                errMessage = errorMapper.resolveTyped(code, DownloadUtils.class);
                            }
                        }
                        // Also reached when the response is not a GameLaunchResponse; the 2000
                        // mapping is the last fallback, e.g. for a non-OK response that carries no
                        // server message and whose code maps to nothing.
                        if (errMessage == null) {
                            errMessage = errorMapper.resolveTyped(2000, DownloadUtils.class);
                        }
                        onFailure(response, errMessage);
                    }
                }, null);
            }
        };
    }

    /**
     * FREE_SPINS_USER_CONFIRMATION for the package: accepted, it is activated (the game starts with it) and its game gets an
     * entry, due at the package's expiry, that shows its result; rejected, it is consumed and its game has no free spins
     * pending (the game starts without it).
     */
    public static void offerFreeSpins(final ProgressTask<?> start, final Object param, final FreespinPackage offered, final AppContext appContext, final ListSource freeSpins) {
        // Pushes the confirmation state with the offered package and a listener that acts on the
        // player's button.
        appContext.getStateMachine().push(AppStateRouter.StateType.FREE_SPINS_USER_CONFIRMATION, new StateFreeSpinsUserConfirmation.SpinsOffer(offered, new DialogListener() {
            @Override
            public void onDialogButton(int button) {
                ResponseCallback next = new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        // The server's answer is not inspected; the start task runs again even
                        // when the accept or reject call failed.
                        start.process(param);
                    }
                };
                // Button 0 accepts and any other button rejects; both paths change the local
                // models first and then tell the server, whose reply triggers next.
                if (button == 0) {
                    offered.activated = true;
                    // The entry is keyed by the package's game id and carries its expiry date.
                    freeSpins.putEntry(offered.gameId, offered.expireDate);
                    appContext.getGameClient().acceptPlayerGamesPackage(offered.packageId, 0, next, null);
                } else {
                    freeSpins.consumeFreespin(offered.gameId);
                    appContext.getGameClient().rejectPlayerGamesPackage(offered.packageId, 0, next, null);
                }
            }
        }));
    }

    public static ProgressTask<List<ItemInfo>> createListCallback(final NrgsApiClient nrgsApiClient, final LanguageInfo.DeviceType launchParams, final PlatformType platformType) {
        return new ProgressTask<List<ItemInfo>>() {
            @Override
            public void process(Object param) {

                // Requests start URLs with a null first argument; only HTTP OK completes with the
                // response's url list, and anything else fails with the server's message, which
                // may be null.
                nrgsApiClient.getGamesStartUrls(null, launchParams, platformType, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        String errorMessage = null;
                        if (response instanceof GamesStartUrlsResponse) {
                            GamesStartUrlsResponse apiObject = (GamesStartUrlsResponse) response;
                            int code = response.getCode();
                            if (code == NetworkCallContext.HTTP_OK) {
                                complete(apiObject.urls);
                                return;
                            }
                            errorMessage = apiObject.getErrorMessage();
                        }
                        onFailure(response, errorMessage);
                    }
                }, null);
            }
        };
    }

    public static ProgressTask<GamesSettingsResponse> createServerCallback(final int gameId, final AppContext appContext) {
        return new ProgressTask<GamesSettingsResponse>() {
            @Override
            public void process(Object param) {

                appContext.getGameClient().getGamesSettings(gameId, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        String errorMessage = null;
                        if (response instanceof GamesSettingsResponse) {
                            GamesSettingsResponse apiObject = (GamesSettingsResponse) response;
                            int code = response.getCode();
                            if (code == NetworkCallContext.HTTP_OK) {
                                complete(apiObject);
                                return;
                            }
                            errorMessage = apiObject.getErrorMessage();
                        }
                        if (errorMessage == null) {
                            // Unlike the list task, a missing server message falls back to the
                            // message the user settings map for the response code.
                            errorMessage = appContext.getUserSettings().resolveTyped(response.getCode(), DownloadUtils.class);
                        }
                        onFailure(response, errorMessage);
                    }
                }, null);
            }
        };
    }


    /**
     * Asks to confirm a game download of the given size.
     */

    public static GameDownloadManager getDownloader(AppContext appContext) {
        // Reaches the downloader through the GameHost component's filter state.
        return ((GameHost) appContext.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getFilterState().getDownloader();
    }

    /** True when the game's files are on the device and up to date. */
    public static boolean isGameDownloaded(AppContext appContext, GameConfig config) {
        return getDownloader(appContext).isReady(config.getGameKey());
    }

    /** Hands the game's download to the downloader; false when it could not take it. */
    public static boolean startDownload(String gameKey, AppContext appContext) {
        return getDownloader(appContext).startDownload(gameKey);
    }
}

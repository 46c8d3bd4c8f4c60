package unnamed;

import java.util.Hashtable;

/**
 * Base handler for the messages sent by a game's EM API script.
 */
public abstract class EmApiHandler {

    public Scheduler scheduler;

    public GameStateCallback game2StateCallback;

    /**
     * Delayed tasks are scheduled under this scope; onStateLeave calls its cleanup.
     */
    private final AutoCleanupScope _autoCleanupScopeImpl;

    public GameContext gameState2ViewCallback;

    public String updateBalanceScript;

    public String closeShopScript;

    public String closeChatScript;

    /**
     * name of the Game
     *
     * @return the name of the Game
     */
    public abstract String getName();

    /**
     * Initialization of EMApiHandler
     *
     * @param scheduler the scheduler used for delayed tasks
     * @param game2StateCallback game-state callback
     * @param gameState2ViewCallback callback to the game
     */
    public EmApiHandler(Scheduler scheduler, GameStateCallback game2StateCallback, GameContext gameState2ViewCallback) {
        this.scheduler = scheduler;
        this.game2StateCallback = game2StateCallback;
        this.gameState2ViewCallback = gameState2ViewCallback;
        _autoCleanupScopeImpl = new AutoCleanupScope();
    }

    /**
     * message from em-script to handle
     */
    public static final String COMMAND = "Command";

    /**
     * The game is initialized
     */
    public static final String GAME_INIT = "GAME_INIT";

    /**
     * Close the game
     */
    public static final String CLOSE_GAME = "CLOSE_GAME";

    /**
     * Show the shop
     */
    public static final String OPEN_SHOP = "OPEN_SHOP";

    /**
     * Show the chat
     */
    public static final String OPEN_CHAT = "OPEN_CHAT";

    /**
     * Force reload of web view
     */
    public static final String RELOAD = "FORCE_RELOAD_WEBVIEW";

    /**
     * Show how-to
     */
    public static final String OPEN_HELP = "OPEN_HELP";

    /**
     * Optional saved chat text passed on when opening the chat
     */
    public static final String SAVED_CHAT = "Text";

    /**
     * Command to update the balance
     */
    public static final String BALANCE = "executeForBalanceUpdate";

    /**
     * Command to close the shop
     */
    public static final String CLOSE_SHOP = "executeForCloseShop";

    /**
     * Command to close the chat
     */
    public static final String CLOSE_CHAT = "executeSendAndCloseChat";

    public static final String EM_API_FILENAME = "emtapi.js";

    /**
     * method called by game-state when its stopping
     */
    public void onStateLeave() {
        _autoCleanupScopeImpl.release();
    }

    /**
     * runs the balance update script given by the game
     */
    public void updateBalance() {
        // updateBalanceScript is only set by a GAME_INIT message and is null before one arrives.
        executeScript(updateBalanceScript);
    }

    public void removeSplash() {
        // Unpauses the game 500 ms later, scheduled under the scope that onStateLeave cleans up.
        _autoCleanupScopeImpl.add(scheduler.postDelayed(_autoCleanupScopeImpl, new Runnable() {
            public void run() {
                game2StateCallback.setPaused(false);
            }
        }, 500));
    }

    /**
     * execute the script given by the running game
     *
     * @param script the script to execute
     */
    public void executeScript(String script) {
        gameState2ViewCallback.executeScript(script);
    }

    /**
     * handles a message sent from js to android
     */
    public void onMessage(String dto) {
        // Only a message that parses to a Hashtable with a "Command" entry is handled; anything
        // else is logged or ignored. Commands match case-insensitively.
        Object parsed = JsonUtils.parse(dto);

        //noinspection unchecked
        if (parsed instanceof Hashtable) {
            Hashtable<String, String> message = (Hashtable<String, String>)parsed;
            String command = message.get(COMMAND);
            if (command == null) {
                return;
            }
            Logger.debug("onMessage: found command " + command + " in message " + dto);

            if (command.equalsIgnoreCase(GAME_INIT)) {
                // Each command stores the script it carries before acting, replacing any earlier
                // one. A missing key stores null.
                updateBalanceScript = message.get(BALANCE);
                removeSplash();
                game2StateCallback.hideDialog();
            } else if (command.equalsIgnoreCase(CLOSE_GAME)) {
                closeGame();
            } else if (command.equalsIgnoreCase(OPEN_SHOP)) {
                closeShopScript = message.get(CLOSE_SHOP);
                openShop();
            } else if (command.equalsIgnoreCase(OPEN_CHAT)) {
                closeChatScript = message.get(CLOSE_CHAT);
                // The saved chat text may be null when the message has no "Text" entry.
                openChat(message.get(SAVED_CHAT));
            } else if (command.equalsIgnoreCase(RELOAD)) {
                reloadGame();
            } else if (command.equalsIgnoreCase(OPEN_HELP)) {
                openHelp();
            } else {
                Logger.debug("onMessage: found unsupported command " + command);
            }
        } else {
            Logger.debug("onMessage: failed to extract message");
        }
    }

    private void openHelp() {
        game2StateCallback.start();
    }

    public void closeGame() {
        if (game2StateCallback != null) {
            // hide() runs on a new thread, so closeGame returns before the game is hidden. A null
            // callback makes this a no-op.
            new Thread(new Runnable() {
                public void run() {
                    game2StateCallback.hide();
                }
            }).start();
        }
    }

    public void openShop() {
        game2StateCallback.close();
    }

    public void closeShop() {
        // closeShopScript is only set by an OPEN_SHOP message and is null before one arrives.
        executeScript(closeShopScript);
    }

    /**
     * open the chat
     * @param roomId the saved chat text, may be null
     */
    public abstract void openChat(String roomId);

    public void reloadGame() {
        // Uses the same hide() call as closeGame, but synchronously on the caller's thread and
        // with no null check.
        game2StateCallback.hide();
    }
}

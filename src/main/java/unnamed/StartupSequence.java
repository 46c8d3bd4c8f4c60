package unnamed;

import com.ixledor.gta.app.models.AppModelsProvider;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceState;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateAskForUserConsent;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateCheckMaintenance;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateConfigureUpdate;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateDownloadGameIcons;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateDownloadThemeAssets;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchAppNews;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchDailyBonus;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchGameIconDownloadSize;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchGameList;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchGeoIP;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchJackpotSlots;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchLastPlayedGames;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchPromotions;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchSettings;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateFetchTimedBonus;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateInitDownloader;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateLogin;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateResumePurchase;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateUnfinishedSession;
import com.ixledor.gta.app.states.startupsequence.StartupSequenceStateWaitForDeviceAlias;

/**
 * The startup sequence: the StartupSequenceState steps from the splash to the lobby, each one keyed
 * by its StartupStep and naming the next through its NEXT_STATE. The end of the sequence and a
 * failed step go to the dispatcher (the prepare-lobby state), the status texts to the listener. The
 * app's events (the app back in the foreground, which ends the maintenance box) reach the current step.
 */
public class StartupSequence extends ComponentStateMachine<AppContext> {

    public static final int ACTION_STARTUP_SEQUENCE = IdGenerator.nextId();

    public interface Listener {
        void onProgress(String status);
    }

    public interface ProgressListener extends Listener {
    }

    public ActionDispatcher dispatcher;
    public Listener listener;
    /** Set when the last step has reported success; proceed then reports it again. */
    public boolean finished;
    public final DownloadListener appEvents = new DownloadListener() {
        @Override
        public void onResult(BaseRecord event) {
            dispatchEvent(event);
        }
    };

    public StartupSequence(AppContext context, AppStateRouter router, ActionDispatcher dispatcher, AppModelsProvider models,
                          UserModel player, NrgsUserCoreComponent login, NrgsUserFunComponent account, MenuComponent timedBonus,
                          GameInfo deviceInfo, Listener listener, DependencyProvider appSettings, CoinShopComponent shop,
                          QuestComponent campaigns, GameHost games) {
        super(context);
        this.dispatcher = dispatcher;
        this.listener = listener;
        context.getStateMachine().addListener(appEvents);

        registerState(StartupStep.CONFIGURE_UPDATE, new StartupSequenceStateConfigureUpdate(this, context, router));
        registerState(StartupStep.WAIT_FOR_DEVICE_ALIAS, new StartupSequenceStateWaitForDeviceAlias(this, context, deviceInfo));
        registerState(StartupStep.FETCH_GEO_IP, new StartupSequenceStateFetchGeoIP(this, context, player));
        registerState(StartupStep.FETCH_SETTINGS, new StartupSequenceStateFetchSettings(this, context, router));
        registerState(StartupStep.CHECK_MAINTENANCE, new StartupSequenceStateCheckMaintenance(this, context));
        registerState(StartupStep.DOWNLOAD_THEME_ASSETS, new StartupSequenceStateDownloadThemeAssets(this, context));
        registerState(StartupStep.FETCH_APP_NEWS, new StartupSequenceStateFetchAppNews(this, context, models.getInventoryModel()));
        registerState(StartupStep.INIT_DOWNLOADER, new StartupSequenceStateInitDownloader(this, context));
        registerState(StartupStep.FETCH_GAME_LIST, new StartupSequenceStateFetchGameList(this, context, games));
        registerState(StartupStep.LOGIN, new StartupSequenceStateLogin(this, context, login, player));
        registerState(StartupStep.FETCH_LAST_PLAYED_GAMES, new StartupSequenceStateFetchLastPlayedGames(this, context, player));
        registerState(StartupStep.FETCH_PROMOTIONS, new StartupSequenceStateFetchPromotions(this, context));
        registerState(StartupStep.ASK_FOR_USER_CONSENT, new StartupSequenceStateAskForUserConsent(this, context, models.getSessionModel()));
        registerState(StartupStep.FETCH_DAILYBONUS, new StartupSequenceStateFetchDailyBonus(this, context, account));
        registerState(StartupStep.RESUME_PURCHASE, new StartupSequenceStateResumePurchase(this, context, shop.getPurchaseServices(), shop, models.getAccountModel()));
        registerState(StartupStep.FETCH_TIMED_BONUS, new StartupSequenceStateFetchTimedBonus(this, context, timedBonus));
        registerState(StartupStep.FETCH_JACKPOTSLOTS, new StartupSequenceStateFetchJackpotSlots(this, context, player, context.getGameCollection()));
        registerState(StartupStep.FETCH_GAME_ICON_DOWNLOAD_SIZE, new StartupSequenceStateFetchGameIconDownloadSize(this, context));
        registerState(StartupStep.DOWNLOAD_GAME_ICONS, new StartupSequenceStateDownloadGameIcons(this, context));
        registerState(StartupStep.UNFINISHED_SESSION, new StartupSequenceStateUnfinishedSession(this, context, games.getSessionRecord(), models.getAccountModel()));
    }

    /**
     * Runs the next phase: the first step when none has run, the current step again after it
     * failed, or the success report again once the last step is done.
     */
    public void proceed() {
        if (finished) {
            onSuccess(ACTION_STARTUP_SEQUENCE, null);
        } else if (currentState == null) {
            changeState(StartupStep.CONFIGURE_UPDATE, null);
        } else {
            changeState(currentState.getIndex(), null);
        }
    }

    /** Runs the whole sequence again from its first step. */
    public void restart() {
        finished = false;
        changeState(StartupStep.CONFIGURE_UPDATE, null);
    }

    /** Leaves the current step; later results of its tasks reach nobody. */
    public void release() {
        host.getStateMachine().removeListener(appEvents);
        if (currentState != null) {
            currentState.onExit(-1);
        }
        currentState = null;
        dispatcher = null;
        listener = null;
    }

    public void setStatusText(String text) {
        Logger.debug("[Startup] " + text);
        if (listener != null) {
            listener.onProgress(text);
        }
    }

    public void onSuccess(int action, Object data) {
        if (action == ACTION_STARTUP_SEQUENCE) {
            finished = true;
        }
        if (dispatcher != null) {
            dispatcher.onActionComplete(action, data);
        }
    }

    public void onError(int action, int errorState, String errorMessage) {
        if (dispatcher != null) {
            dispatcher.onActionError(action, errorState, errorMessage);
        }
    }

    /** Goes on past a failed icon size check, without downloading icons. */
    public void continueAfterSizeCheck() {
        step(StartupStep.FETCH_GAME_ICON_DOWNLOAD_SIZE).proceed();
    }

    /** Goes on past the icon download, or runs it again with its loader. */
    public void continueAfterIconDownload(boolean skip) {
        StartupSequenceStateDownloadGameIcons icons = (StartupSequenceStateDownloadGameIcons) step(StartupStep.DOWNLOAD_GAME_ICONS);
        if (skip) {
            icons.proceed();
        } else {
            changeState(StartupStep.DOWNLOAD_GAME_ICONS, icons.iconDownload);
        }
    }

    /** The login done outside the sequence: the step where it stopped runs on. */

    /** The answer of the icon download confirmation, for the size check step. */
    public void setIconDownloadDecision(IconDownloadDecision decision) {
        dispatchEvent(decision);
    }

    public StartupSequenceState step(int actionCode) {
        return (StartupSequenceState) getState(actionCode);
    }
}

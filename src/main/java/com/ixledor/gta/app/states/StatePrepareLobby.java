/*
 * Runs the splash state that drives the app's startup sequence and then opens the lobby. onEnter
 * with param -1 creates the owner's StartupSequence and starts it. The sequence reports back
 * through onActionComplete and onActionError, which set startupPending and call continueStartup
 * unless the intro animation is still playing. continueStartup picks the next move: a retry dialog
 * for a recorded error, another step of the sequence, a login, startup offers, the daily bonus or
 * the lobby. While the intro plays, animating holds back busy changes and continueStartup until
 * endAnimation runs; closed dialogs and returns from the update or daily-bonus state call
 * continueStartup again.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.BusyComponentState;

import unnamed.Animatable;
import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.ActionDispatcher;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BaseRecord;
import unnamed.NrgsUserCoreComponent;
import unnamed.ComponentProvider;
import unnamed.Content;
import unnamed.CoinShopComponent;
import unnamed.CoinShopLoader;
import unnamed.ContentHolder;
import unnamed.DialogFactory;
import unnamed.DialogListener;
import unnamed.DisableEvent;
import unnamed.ErrorCallback;
import unnamed.FrameAnimation;
import unnamed.GameHost;
import unnamed.IconCache;
import unnamed.IconDownloadDecision;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.LazySingleton;
import unnamed.Layer;
import unnamed.DailyBonusOffer;
import unnamed.AnimationEventListener;
import unnamed.SessionPresenter;
import unnamed.StartupOffers;
import unnamed.StateBoundRunnable;
import unnamed.StateManager;
import unnamed.SuccessCallback;
import unnamed.UserModel;

public class StatePrepareLobby
        extends BusyComponentState<AppStateRouter, AppContext> implements ActionDispatcher {

    /**
     * onEnter hides this label, dispatchCommand gives it the initializing text, the progress
     * listener writes each status into it, and endAnimation shows it again.
     */
    public static final int LABEL_PROGRESS = IdGenerator.nextId();

    /**
     * Used for the login and to resolve the message that is compared with a failed login's error.
     */
    private NrgsUserCoreComponent lobbyLoader;
    /**
     * Set once the daily bonus has been shown. Both checkUpdate and the offer branch of
     * continueStartup test it, so the bonus is not shown a second time.
     */
    private boolean updateRequested;
    private UserModel gameState;
    private AnimationWatcher animationWatcher;
    /**
     * True from onPostCreateView until endAnimation. While it is set, busy changes are ignored and
     * startup results only set startupPending.
     */
    private boolean animating;
    /**
     * Set by each sequence result or error. endAnimation continues startup only when it is set;
     * finishStartup, the login branch and the retry dialog clear it.
     */
    private boolean startupPending;
    /**
     * Code of the step that failed, from onActionError, with 0 meaning none. It chooses between
     * resuming an icon step and restarting after a failed login.
     */
    private int startupAction;
    /**
     * While this is non-null, continueStartup does nothing but show the error dialog.
     */
    private String startupError;

    /**
     * True between a DisableEvent and a LazySingleton message. While it is true, the last step of
     * continueStartup is deferred through pendingRetry.
     */
    private boolean dialogOpen;
    private boolean pendingRetry;

    public StatePrepareLobby(int stateId, int viewId, AppContext context, boolean modal, AppStateRouter owner, NrgsUserCoreComponent lobbyLoader) {
        super(stateId, viewId, context, modal, owner);
        this.lobbyLoader = lobbyLoader;
        this.gameState = owner.getSessionModel();
        attachChild(new SessionPresenter(this, gameState, false));
    }

    @Override
    public void setBusyFor(Object tag, boolean busy) {
        // Calls made during the intro are discarded, not queued, and endAnimation does not replay
        // them.
        if (animating) {
            return;
        }
        super.setBusyFor(tag, busy);
    }

    @Override
    public synchronized void setBusy(boolean before) {
        if (animating) {
            return;
        }
        super.setBusy(before);
    }

    @Override
    public void handleMessage(BaseRecord e) {
        super.handleMessage(e);
        if (e instanceof DisableEvent) {
            e.enable();
            dialogOpen = true;
        }

        // Closing the dialog runs the deferred last step of startup, if continueStartup had set
        // pendingRetry while the dialog was open.
        if (e instanceof LazySingleton) {
            dialogOpen = false;
            e.enable();
            if (pendingRetry) {
                pendingRetry = false;
                continueStartup();
            }
        }
    }

    /**
     * Each call takes exactly one branch and returns. It is re-entered from the sequence
     * callbacks, endAnimation, dialog closing and onResume2, so it runs many times during one
     * startup.
     */
    private void continueStartup() {
        final StartupSequence c = getOwner().getLobbyController();

        // an error occurred in one of the earlier startup phases
        if (startupError != null) {
            // For legal unavailability the dialog has no retry button and startup stops here.
            if (gameState.isUnavailableForLegalReasons()) {
                DialogFactory.newDialog().setMessage(startupError).setTitle(localize("loc_error")).show();
            } else {
                // The result is handled by the box: the intro's end (endAnimation) has none left to pick up.
                startupPending = false;
                DialogFactory.newDialog().setMessage(startupError).setTitle(localize("loc_error")).addButton(localize("loc_button_retry").toUpperCase(), 0).setButtonStyle(new DialogListener() {
                    @Override
                    public void onDialogButton(int id) {
                        switch (id) {
                            case 0:
                                // A restart from scratch happens only when the user is not logged
                                // in, the failed step was LOGIN, and the message equals the
                                // router's text for 503. Any other retry clears the error and
                                // re-enters continueStartup, which then lets the sequence proceed.
                                if (!getController().getUserModel().isLoggedIn() && startupAction == StartupStep.LOGIN && startupError.equals(
                                        lobbyLoader.getRouter().resolveTyped(503, null))) {
                                    startupError = null;
                                    startupAction = 0;
                                    c.restart();
                                } else {
                                    startupError = null;
                                    continueStartup();
                                }
                                break;
                        }
                    }
                }).show();
            }
            return;
        }

        // Until app settings are loaded, each pass only lets the sequence take its next step.
        if (!isReadyToProceed()) {
            c.proceed();
            return;
        }

        final IconCache status = ((GameHost) findComponent(GameHost.COMPONENT_KEY)).getIconCache();

        // An unready icon cache is prepared, and the sequence proceeds; a later callback reaches
        // this check again.
        if (!status.isReady()) {
            status.prepare();

            c.proceed();
            return;
        }

        // After a failed icon size fetch or icon download, the retry resumes at that step's
        // continuation. startupAction is cleared first so a later pass does not resume the step
        // twice.
        if (startupAction == StartupStep.FETCH_GAME_ICON_DOWNLOAD_SIZE) {
            startupAction = 0;
            c.continueAfterSizeCheck();
            return;
        }

        if (startupAction == StartupStep.DOWNLOAD_GAME_ICONS) {
            startupAction = 0;
            c.continueAfterIconDownload(true);
            return;
        }

        // Any other step that failed before the sequence's end runs again (a retry).
        if (!c.finished) {
            c.proceed();
            return;
        }

        // The coin shop profile load is started for a logged-in user, and startup goes on without
        // waiting for it.
        CoinShopComponent shop = (CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY);
        if (!shop.getShop().getProfileState().isLoaded()) {
            if (getController().getUserModel().isLoggedIn()) {

                CoinShopLoader.load(getController().getUserModel(), shop).execute();
            }
        }

        // When the user is not logged in, the login's success lets the sequence proceed again,
        // which brings a later result back through this method.
        if (!getController().getUserModel().isLoggedIn()) {
            lobbyLoader.login(false).setSuccessHandler(new SuccessCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    getOwner().getLobbyController().proceed();
                }
            }).execute();

            startupPending = false;
        } else if (isReadyToProceed() && !dialogOpen) {
            if (getController().getPendingTask() != null) {
                throw null;
            }

            // When a daily bonus offer exists and has not been shown, startup offers load first.
            // The finalizer goes to checkUpdate unless StartupOffers reports them handled, in
            // which case startup finishes. A failed load also reaches checkUpdate.
            if (getOwner().getDailyBonusOffer().hasOffer() && !updateRequested) {
                StartupOffers.load(getController(), null, true, null).setFinalizer(new Runnable() {

                    @Override
                    public void run() {
                        if (!StartupOffers.isHandled(getController())) {
                            checkUpdate();
                        } else {
                            finishStartup();
                        }
                    }

                }).setErrorHandler(new ErrorCallback() {

                    @Override
                    public void accept(Object code, String message) {
                        checkUpdate();
                    }

                }).execute();
            } else {
                finishStartup();
            }
        } else {
            // Settings are not loaded or a dialog is open: the last step waits for the
            // LazySingleton message in handleMessage.
            pendingRetry = true;
        }
    }

    private boolean isReadyToProceed() {
        return getController().getAppSettings().isLoaded();
    }

    /**
     * Called by the watcher when the intro range completes, or by onResume2. Clearing animating
     * first lets continueStartup and busy calls through again.
     */
    private void endAnimation() {
        animating = false;
        if (startupPending) {
            continueStartup();
        }

        getStateManager().getLabelView().setVisible(LABEL_PROGRESS, true);
    }

    private void checkUpdate() {
        DailyBonusOffer info = getOwner().getDailyBonusOffer();
        // Showing the bonus leaves startup waiting. onResume2 with DAILY_BONUS re-enters
        // continueStartup, which then finishes, because updateRequested is now set.
        if (info.hasOffer() && !info.isClaimed() && !updateRequested) {
            getOwner().showDailyBonus();
            updateRequested = true;
        } else {
            finishStartup();
        }
    }

    private void finishStartup() {
        getOwner().showLobby();
        startupPending = false;
    }

    @Override
    public void onActionComplete(int action, Object param) {
        // During the intro only startupPending is set, and endAnimation continues startup later.
        if (action == StartupSequence.ACTION_STARTUP_SEQUENCE) {
            startupPending = true;
            if (!animating) {
                continueStartup();
            }
        }
    }

    @Override
    public void dispatchCommand(LayoutContext cmd) {
        super.dispatchCommand(cmd);

        cmd.setLabel(LABEL_PROGRESS, localize("loc_splash_initializing"));
    }

    @Override
    public void onEnter(int param, Object data) {
        super.onEnter(param, data);

        // Only param -1 hides the label and creates and starts the sequence.
        if (param == -1) {
            getStateManager().getLabelView().setVisible(LABEL_PROGRESS, false);

            AppStateRouter sm = getOwner();

            sm.createLobbyController(new StartupSequence.ProgressListener() {
                @Override
                public void onProgress(String status) {
                    // The listener can fire after the state manager or its label view is gone,
                    // hence the null checks.
                    StateManager<AppContext> manager = getStateManager();
                    if (manager != null && manager.getLabelView() != null) {
                        manager.getLabelView().setText(LABEL_PROGRESS, status);
                    }

                }
            });
            // start app startup
            sm.getLobbyController().proceed();
        }
    }

    @Override
    public void onLeave(int param) {
        super.onLeave(param);

        // The splash's loading animation stops with the state (the view the lobby is prepared
        // under), unless its view was already destroyed, which stops it too.
        LayoutContext lobbyView = getStateManager() != null ? getStateManager().getView() : null;
        Object splash = lobbyView instanceof ContentHolder ? ((ContentHolder) lobbyView).getContent() : null;
        if (splash instanceof Content && ((Content) splash).getRootWidget() != null && splash instanceof Animatable) {
            ((Animatable) splash).stop();
        }

        // Stopping detaches the watcher and drops its callback, so endAnimation does not run from
        // the animation after the state is left.
        if (animationWatcher != null) {
            animationWatcher.stop();
        }
    }

    @Override
    public void onActionError(int actionCategory, int actionCode, String errorMessage) {
        // The failed step and message are kept for continueStartup, which is deferred during the
        // intro, like a success.
        if (actionCategory == StartupSequence.ACTION_STARTUP_SEQUENCE) {
            startupAction = actionCode;
            startupError = errorMessage;

            startupPending = true;
            if (!animating) {
                continueStartup();
            }
        }
    }

    @Override
    public void onPause2(int param) {
        super.onPause2(param);
        // This setBusy(false) has no effect while animating is true.
        setBusy(false);

    }

    @Override
    public void onPostCreateView(int param, Object data) {
        super.onPostCreateView(param, data);
        // animating is set before the watcher starts, so startup results that arrive during the
        // intro are deferred.
        animating = true;
        LayoutContext v = getStateManager().getView();
        if (v instanceof ContentHolder) {
            Object content = ((ContentHolder) v).getContent();

            // The view's content must be Animatable; anything else makes this cast throw
            // ClassCastException.
            Animatable a = (Animatable) content;

            Layer layer = a.getActiveAnimation();
            if (layer instanceof FrameAnimation) {
                animationWatcher = new AnimationWatcher((FrameAnimation) layer,
                        new StateBoundRunnable(this, new Runnable() {
                            @Override
                            public void run() {
                                endAnimation();
                            }
                        }));
                animationWatcher.start();
            }
        }
    }

    @Override
    public void onRemove(int param) {
        super.onRemove(param);

        getOwner().releaseLobbyController();
    }

    @Override
    public void onResume2(int param, Object data) {
        super.onResume2(param, data);

        // Coming back from the update or daily-bonus state resumes startup where it stopped.
        if (param == AppStateRouter.StateType.UPDATE_APP || param ==
                AppStateRouter.StateType.DAILY_BONUS) {
            continueStartup();
        }

        // The intro played out under a popup (the retry box), where its state-bound end was dropped.
        if (animating && animationWatcher != null && animationWatcher.introPlayed) {
            endAnimation();
        }

        // The confirmation state returns a Boolean as data, which becomes the sequence's icon
        // download decision; data of any other type is ignored.
        if (param == AppStateRouter.StateType.ICON_DOWNLOAD_CONFIRMATION) {
            if (data instanceof Boolean) {
                getOwner().getLobbyController().setIconDownloadDecision(IconDownloadDecision.from((Boolean) data));
            }
        }
    }

    /**
     * Listens to a FrameAnimation. When the first range completes, it starts frames 29 to 97 with
     * the flag set to true and runs the completion callback.
     */
    public static class AnimationWatcher
            implements AnimationEventListener {

        private FrameAnimation animation;
        private Runnable onComplete;
        /** The intro (frames 0 to 29) has played through. */
        public boolean introPlayed;

        public AnimationWatcher(FrameAnimation animation, Runnable onComplete) {
            this.animation = animation;
            this.onComplete = onComplete;
        }

        public void start() {
            if (animation != null) {
                animation.addListener(this);
                animation.playRange(0, 29, false);
                animation.play();
            }
        }

        public void stop() {
            if (animation != null) {
                animation.removeListener(this);
            }
            // Nulling both fields turns later onStatus events into no-ops, and stop can be called
            // again safely.
            animation = null;
            onComplete = null;
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onStatus(int currentFrame) {
            // Only the range-complete event counts. introPlayed is set before the callback, so
            // onResume2 can still end the intro if the state-bound callback was dropped.
            if (animation != null && currentFrame == FrameAnimation.ANIM_EVENT_RANGE_COMPLETE) {
                introPlayed = true;
                animation.playRange(29, 97, true);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        }

    }

}

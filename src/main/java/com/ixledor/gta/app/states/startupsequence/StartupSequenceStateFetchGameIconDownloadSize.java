/*
 * Builds a GameIconLoader from the game filter model and the asset URL, then runs its pipeline to
 * learn the per-source download sizes. With icon download consent set on the account model and a
 * nonzero total, it either starts the download step directly, handing over the loader as the
 * event, or shows a confirmation dialog first. The user's answer arrives in onResult as a
 * BooleanValue. Every other outcome proceeds with no event, which makes the download step skip.
 */
package com.ixledor.gta.app.states.startupsequence;

import java.util.Map;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.GameHost;
import unnamed.BooleanValue;
import unnamed.SuccessCallback;
import unnamed.ChallengeNotifier;
import unnamed.ErrorCallback;
import unnamed.GameCollection;
import unnamed.GameIconLoader;
import unnamed.IconDownloader;
import unnamed.StartupStep;
import unnamed.BaseRecord;
import unnamed.AppConfig;
import unnamed.UiThread;

/**
 * This step fetches the total download size of the game icons.
 */
public class StartupSequenceStateFetchGameIconDownloadSize extends StartupSequenceState {

    public static final int NEXT_STATE = StartupStep.DOWNLOAD_GAME_ICONS;


    /**
     * The game filter and account model are looked up from the component registry once, in the
     * constructor.
     */
    public GameCollection sizeSource;
    /**
     * Recreated on each entry and cleared on exit.
     */
    public GameIconLoader iconDownload;
    public ChallengeNotifier sizeInfo;

    public StartupSequenceStateFetchGameIconDownloadSize(StartupSequence controller, AppContext context) {
        super(controller, NEXT_STATE, context);

        this.sizeSource = ((GameHost) context.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
        this.sizeInfo = ((AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getAccountModel();
    }


    @Override
    public void onResult(BaseRecord message) {
        if (message instanceof BooleanValue) {
            // The dialog answer is stored on the account model before the delayed step runs.
            final boolean consent = ((BooleanValue) message).value;

            if (!consent) {
                // show "Preparing lobby" to the user
                getController().setStatusText(localize("loc_preparing_lobby"));
            }

            this.sizeInfo.setIconDownloadConsent(consent);
            // Continues after 250 ms on the UI thread. Consent passes the loader to the download
            // step; refusal passes nothing, so that step skips.
            UiThread.postDelayed(null, 250L, new Runnable() {
                @Override
                public void run() {
                    if (consent) {
                        proceedWith(iconDownload);
                    } else {
                        proceed();
                    }
                }
            });
        }
    }

    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);
        getController().setStatusText(localize("loc_downloading_game_icons"));

        AppConfig settings = getComponent().getAppSettings();
        String imagesPath = settings.getAssetUrl();
        this.iconDownload = new GameIconLoader(this.sizeSource, imagesPath);
        final Runnable resume = createResumeTask(this.iconDownload, this);

        final AppStateRouter router = (AppStateRouter) getComponent().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);

        this.iconDownload.buildPipeline(getComponent())
                .setSuccessHandler(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object totalSizeArgument) {
                        // Both a Map result and an existing consent flag are needed before any
                        // download is considered.
                        if (totalSizeArgument instanceof Map
                                && getSizeInfo(StartupSequenceStateFetchGameIconDownloadSize.this).isIconDownloadConsent()) {

                            @SuppressWarnings("unchecked")
                            final Map<String, Map.Entry<String, Long>> dataSources = (Map<String, Map.Entry<String, Long>>) totalSizeArgument;
                            final long totalSize = IconDownloader.totalSize(dataSources);

                            if (totalSize != 0) {
                                // ask before downloading more than 1 MB
                                if (getComponent().getAppSettings().isIconDownloadConfirmationDialog() && totalSize > 1048576L) {
                                    router.showStartupIconDownload(totalSize);
                                } else {
                                    resume.run();
                                }
                                // The return skips the proceed below: resume has already moved on,
                                // or the dialog now waits for onResult.
                                return;
                            }
                        }

                        proceed();
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object data, String message) {
                        // The pipeline's message is reported unchanged under this step's error
                        // state.
                        reportError(StartupStep.FETCH_GAME_ICON_DOWNLOAD_SIZE, message);
                    }
                })
                .start();
    }

    @Override
    public void onExit(int nextState) {
        super.onExit(nextState);
        // Cleared so the loader is not kept once the state is left.
        this.iconDownload = null;
    }


    /**
     * The returned task hands the given loader to the state's next step as event data.
     */
    public static Runnable createResumeTask(final GameIconLoader iconLoader, final StartupSequenceState state) {
        return new Runnable() {
            @Override
            public void run() {
                state.proceedWith(iconLoader);
            }
        };
    }

    private static ChallengeNotifier getSizeInfo(StartupSequenceStateFetchGameIconDownloadSize obj) {
        return obj.sizeInfo;
    }
}

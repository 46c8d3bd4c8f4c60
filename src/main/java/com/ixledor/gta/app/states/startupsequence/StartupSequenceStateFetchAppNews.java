/*
 * Loads the what's-new content and then the social promotion content from the news model, one
 * after the other on background executors. Once both are done it moves on to initializing the
 * downloader. The finalizer proceeds whatever either fetch returns, so a failed news load does not
 * block startup.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.AppNewsModel;
import unnamed.AsyncChain;
import unnamed.CompletionCallback;
import unnamed.StartupStep;
import unnamed.MobileCoreContent;
import unnamed.AsyncExecutors;

public class StartupSequenceStateFetchAppNews extends StartupSequenceState {
    
    public static final int NEXT_STATE = StartupStep.INIT_DOWNLOADER;

    public AppNewsModel newsSource;

    public StartupSequenceStateFetchAppNews(StartupSequence controller, AppContext context, AppNewsModel newsSource) {
        super(controller, NEXT_STATE, context);

        this.newsSource = newsSource;
    }

    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        getController().setStatusText(localize("loc_configuring_update") + "(7)");

        CompletionCallback fetchTask = MobileCoreContent.fetchWhatsNew(getComponent(), this.newsSource);

        // thenOn chains the social promotion fetch to run after the what's-new fetch.
        AsyncChain.executeVia(AsyncExecutors.BACKGROUND, fetchTask)
                .thenOn(AsyncExecutors.BACKGROUND, MobileCoreContent.fetchSocialPromotion(getComponent(), this.newsSource))
                .setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        proceed();
                    }
                })
                .start();
    }
}

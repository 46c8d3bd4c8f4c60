/*
 * Popup state that asks the player whether to resume or discard an unfinished game session.
 * Trigger data from the transition picks the game to show and an optional game to launch
 * afterwards. The resume button restarts the shown game flagged as a broken session. The close
 * button chains a close request and a fresh login, then reports the finished session, closes the
 * popup and starts the follow-up game.
 */
package com.rennonex.app.mvc.components.game_list.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.HashMap;

import unnamed.CompletionCallback;
import unnamed.AppContext;
import unnamed.StateContext;
import unnamed.GameHost;
import unnamed.GameRound;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.Logger;
import unnamed.LoginApi;
import unnamed.NrgsApiClient;
import unnamed.RoomListUtils;
import unnamed.SessionRecord;
import unnamed.TrackingEvent;
import unnamed.UserModel;
import unnamed.UserPropertyTracker;

public class StateUnfinishedSession extends StatePopupBase<GameHost, StateContext>
{
    public static final String PROPERTY_GAME_IMAGE = "game_info";

    /**
     * The same ids are used to set texts in dispatchCommand and to match clicks in
     * onComponentClicked.
     */
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_RESUME = IdGenerator.nextId();
    public static final int BUTTON_RESUME_GAME = IdGenerator.nextId();
    public static final int BUTTON_CLOSE_GAME = IdGenerator.nextId();
    private static final String LABEL_TITLE_TEXT = "loc_session_unfinished";
    private static final String LABEL_RESUME_TEXT = "loc_session_resume";
    private static final String BUTTON_RESUME_GAME_TEXT = "loc_yes";
    private static final String BUTTON_CLOSE_GAME_TEXT = "loc_no";
    public NrgsApiClient gameSessionService;
    public SessionRecord sessionCache;
    public UserPropertyTracker statsSender;
    public UserModel sessionInfo;
    public GameRound gameSessionModel;
    public int gameId;
    /**
     * Stays 0 unless a session range arrives, and only a positive value triggers a follow-up
     * start.
     */
    public int nextGameId;

    public StateUnfinishedSession(int id, int updMode, StateContext context, boolean transparent, GameHost p, SessionRecord cache)
    {
        super(id, updMode, context, transparent, p);
        gameSessionService = ((AppContext) getController()).getGameClient();
        sessionCache = cache;
        gameId = -1;  // show no game

        statsSender = p.getCache();
        sessionInfo = p.getEventLoop();
        gameSessionModel = p.getModelsCache();
    }

    @Override
    public void dispatchCommand(LayoutContext layout)
    {
        super.dispatchCommand(layout);
        layout.setLabelText(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
        layout.setLabelText(LABEL_RESUME, localize(LABEL_RESUME_TEXT));
        // Button captions are upper-cased after localization, and the third argument is a hint
        // string.
        layout.setButtonText(BUTTON_RESUME_GAME, localize(BUTTON_RESUME_GAME_TEXT).toUpperCase(), "hint: resume game");
        layout.setButtonText(BUTTON_CLOSE_GAME, localize(BUTTON_CLOSE_GAME_TEXT).toUpperCase(), "hint: close game session");
        // Registers this state for the layout's events so its clicks can reach this state.
        layout.getEventDispatcher().addListener(this);
    }

    @Override
    public void onComponentClicked(int componentID)
    {
        super.onComponentClicked(componentID);

        if (componentID == BUTTON_RESUME_GAME)
        {
            Logger.log("StateUnfinishedSession - resume game clicked");
            gameSessionModel.setBrokenSession(true);  // indicate resume run
            getOwner().startGame(gameId);
            sendEvent(Boolean.TRUE);
        }
        else if (componentID == BUTTON_CLOSE_GAME)
        {
            Logger.log("StateUnfinishedSession - close game session clicked");
            setBusy(true);
            // Runs the close request first and the login command after it, with the finalizer
            // handling tracking and popup teardown once the chain finishes.
            createCloseRequest().then(LoginApi.createLoginCommand(gameSessionService, sessionInfo)).setFinalizer(new Runnable() {
                @Override
                public void run() {
                    statsSender.notifyListeners(TrackingEvent.Events.gameSessionFinished((int) sessionInfo.getFunMoney(), gameId, null, null, 0d, 0d, 0L, new HashMap<>(), true));
                    setBusy(false);
                    closePopup();
                    // Example: a range with fromId 7 sets nextGameId to 7, so game 7 starts once
                    // the popup is closed.
                    if (nextGameId > 0)
                    {
                        getOwner().startGame(nextGameId);   // continue with next game
                    }
                }
            }).start();
        }
    }

    /**
     * Each call builds a new request bound to this state, which reads the session id only when the
     * request is processed.
     */
    public final CompletionCallback createCloseRequest()
    {
        return new CloseSessionRequest(this);
    }

    @Override
    public void onInTransitionComplete(int oldState, Object triggerData)
    {
        super.onInTransitionComplete(oldState, triggerData);

        if (triggerData instanceof String)
        {
            ((String) triggerData).equalsIgnoreCase("mock");
        }
        else if (triggerData instanceof RoomListUtils.SessionRange)
        {
            // Example: toId 12 and fromId 7 show game 12 and queue game 7 to start after a close.
            RoomListUtils.SessionRange range = (RoomListUtils.SessionRange)triggerData;
            gameId = range.getToId();
            nextGameId = range.getFromId();  // game to start after the session is closed
        }
        // Published even when no range arrived, in which case the view receives -1.
        getStateManager().getView().setProperty(PROPERTY_GAME_IMAGE, gameId);
    }


}

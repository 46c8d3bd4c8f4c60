/*
 * Runs a timed hint slide in the lobby: entering sets the hint label, SHOW_BOTTOM_HINT starts the
 * slide and schedules HIDE_BOTTOM_HINT for three seconds later, and HIDE_BOTTOM_HINT ends it. The
 * canStartSlide flag lets only one slide start at a time. The hide command does not reset that
 * flag; run(), onResume and onPause do. On hide, this object is handed to the view as the
 * finished-animation value, and run() later clears that value and reopens the gate.
 */
package unnamed;

import com.ixledor.gta.app.states.StateLobby;

import java.util.concurrent.atomic.AtomicBoolean;

public class HintPresenter extends StateManager<AppContext> implements DownloadListener, Runnable {

    public final static int LABEL_HINT_TEXT = IdGenerator.nextId();
    /**
     * 3 * 1000 = 3000 ms between showing the hint and the scheduled hide command.
     */
    private static final int HINT_DURATION = 3 * 1000;

    public static final String START_SLIDE_ANIMATION = "startSlideAnimation";
    public static final String FINISHED_SLIDE_ANIMATION = "finishedSlideAnimation";

    public final AppConfig settings;
    public String hintText;


    public Cancellable slideTask;
    public AtomicBoolean canStartSlide = new AtomicBoolean(true);

    public HintPresenter(ViewState viewState, int gameId, AppConfig settings, String hintText) {
        super(viewState, gameId);
        this.settings = settings;
        this.hintText = hintText;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        getView().setLabel(LABEL_HINT_TEXT, hintText);
    }

    @Override
    public void onResult(BaseRecord event) {

        if (event instanceof ActionUtils) {
            ActionUtils bhe = (ActionUtils) event;
            final int code = bhe.commandId;
            final boolean startSlide = GameHost.GameListCommands.SHOW_BOTTOM_HINT == code;
            final boolean stopSlide = GameHost.GameListCommands.HIDE_BOTTOM_HINT == code;

            if (startSlide || stopSlide) {
                final ViewState currentState = getCurrentState();
                final AppContext application = getContext();
                // Both commands are ignored unless the room list should show and the current state
                // is the lobby.
                if (!RoomListUtils.shouldShowRoomList(application) || !(currentState instanceof StateLobby)) {
                    return;  // not in lobby
                }

                if(startSlide) {
                    // Atomically flips the flag from true to false, so a second show request is
                    // dropped until run(), onResume or onPause sets it back.
                    if(!this.canStartSlide.compareAndSet(true, false)) {
                        return;  // slide is already in progress
                    }

                    // Any hide still pending from an earlier slide is cancelled so it cannot end
                    // the new slide early.
                    if (slideTask != null) {
                        slideTask.cancel();
                    }

                    getView().setProperty(START_SLIDE_ANIMATION, true);
                    final ActionUtils hideEvent = ActionUtils.create(GameHost.GameListCommands.HIDE_BOTTOM_HINT);
                    slideTask = SchedulerUtils.scheduleDelayed(getContext().getScheduler(), currentState, hideEvent, HINT_DURATION);
                } else if(stopSlide) {
                    getView().setProperty(FINISHED_SLIDE_ANIMATION, this);
                    getView().setProperty(START_SLIDE_ANIMATION, false);
                    slideTask = null;
                }
            }
        }
    }

    @Override
    public void run() {
        getView().setProperty(FINISHED_SLIDE_ANIMATION, null);
        this.canStartSlide.set(true);
    }

    @Override
    public void onResume(int previousState, Object result) {
        super.onResume(previousState, result);
        getView().setProperty(FINISHED_SLIDE_ANIMATION, null);
        this.canStartSlide.set(true);
    }

    @Override
    public void onPause(int nextState) {
        super.onPause(nextState);

        // Cancels a pending hide so it cannot fire after the screen is left, then clears both view
        // properties and reopens the gate.
        if (slideTask != null) {
            slideTask.cancel();
        }
        getView().setProperty(FINISHED_SLIDE_ANIMATION, null);
        getView().setProperty(START_SLIDE_ANIMATION, null);
        this.canStartSlide.set(true);
    }
}

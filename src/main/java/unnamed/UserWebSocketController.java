/*
 * Keeps a user websocket connection in step with the user id in the user model. clear starts
 * watching the userId property and connects if needed. onResult disconnects or reconnects on
 * certain event types, and a user id change connects after a delay, first closing an open socket.
 * connect and disconnect post their work to the UI thread, where it runs under connectLock and
 * first cancels any pending connection and timer.
 */
package unnamed;

import java.util.Set;

public class UserWebSocketController extends ItemList<AppContext> implements ModelObserver, DownloadListener
{
    /**
     * Guards connection and connectTimer, which both the posted runnables and scheduleConnect
     * replace.
     */
    private final Object connectLock = new Object();
    private final UserModel userStore;
    private Cancellable connection;

    private Cancellable connectTimer;
    private final boolean disconnectOnPause;

    public UserWebSocketController(ViewState sourceState, UserModel userStore, boolean disconnectOnPause)
    {
        super(sourceState);

        this.userStore = userStore;
        this.disconnectOnPause = disconnectOnPause;
    }

    @Override
    public void clear()
    {
        super.clear();

        // Registers this controller for userId changes on the user store, tied to lifecycle enter
        // and leave.
        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave).register(new PropertyEvent(userStore, this, "userId"));

        if(!isConnected())
        {
            connect();
        }
    }

    @Override
    public void onResult(BaseRecord eventInstance)
    {
        // DisableEvent and DefaultFactory events close the socket; LazySingleton events reconnect
        // only if not already connected.
        if(eventInstance instanceof DisableEvent || eventInstance instanceof DefaultFactory)
        {
            disconnect();
        }

        if(eventInstance instanceof LazySingleton)
        {
            if(!isConnected())
            {
                connect();
            }
        }
    }

    @Override
    public void onModelChanged(DataModel dataModel, Set<String> changedProperties)
    {
        if(dataModel instanceof UserModel && changedProperties.contains("userId"))
        {

            if(!isConnected())
            {
                // When not yet connected, a connect simply follows after 2000 ms.
                scheduleConnect(2000);
            }
            else
            {
                // reconnect with the changed user id
                disconnect();
                // The longer 5 second wait lets the posted close run before the new connect.
                // Scheduled from a post queued after the close, so the close does not drop the timer.
                UiThread.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scheduleConnect(5000);
                    }
                });
            }
        }
    }

    private void cancelPending()
    {
        if(this.connection != null)
        {
            this.connection.cancel();
            // The fields are nulled so that later calls find nothing pending.
            this.connection = null;
        }

        if(this.connectTimer != null)
        {
            this.connectTimer.cancel();
            this.connectTimer = null;
        }
    }

    private void connect() {
        final AppContext gameContext = getOwner();
        final String userId = userStore.getUserId();

        // Without a user id nothing is posted, and any pending connection or timer stays as it is.
        if (userId != null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (connectLock) {
                        // Dropping the previous connection and timer first leaves the new
                        // connection as the only one held.
                        cancelPending();

                        if (gameContext != null) {
                            Logger.debug("MobileCore Websocket: connect (User id: " + userId + ")");

                            connection = gameContext.getWebSocketClient().connect(
                                    EventRequestBuilder
                                            .userIdParams(userId),
                                    userId);
                        }
                    }
                }
            });
        }
    }

    private void scheduleConnect(long delayMS) {
        synchronized (connectLock)
        {
            // The returned handle is kept so that a later connect or disconnect can cancel the
            // delayed connect.
            connectTimer = UiThread.postDelayed(this, delayMS, new Runnable()
            {
                @Override
                public void run()
                {
                    connect();
                }
            });
        }
    }

    private void disconnect()
    {
        final AppContext gameContext = getOwner();

        // The request is flagged at once on the calling thread, before the posted close runs.
        gameContext.getSocketClient().markDisconnectRequested();

        UiThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (connectLock)
                {
                    cancelPending();

                    if (gameContext != null)
                    {
                        Logger.debug("MobileCore Websocket: disconnect");

                        gameContext.closeSocket(1);
                    }
                }
            }
        });
    }

    private boolean isConnected()
    {
        return getOwner().getSocketClient().isConnected();
    }

    @Override
    public void select(int index) {
        // With disconnectOnPause set, the socket is closed before the selection is passed on.
        if (disconnectOnPause) {
            disconnect();
        }

        super.select(index);
    }
}

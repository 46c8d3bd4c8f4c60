/*
 * Handles events for a game state owned by an AppContext. Each clear resubscribes it to the push
 * client's event stream. onResult flags DisableEvent arrivals and, for LazySingleton events,
 * starts an async timed-coinpack creation that registers this handler with the push client when
 * the chain ends.
 */
package unnamed;

import com.ixledor.gta.app.states.game.StateGameBase;

public class GameStateHandler extends ItemList<AppContext> implements EventListener<TimedCoinpackProvider.Stage>, DownloadListener {
	public boolean eventReceived = false;

	public GameStateHandler(StateGameBase stateGameBase) {
		super(stateGameBase);
	}

	@Override
	public void clear() {
		super.clear();
		// Runs after super.clear(), so each clear builds a fresh enter/leave subscription on the
		// push client's events.
		LifecycleHandlers.createLifecycleHandler(this, LifecycleHandlers.LifecycleEventType.EnterLeave)
				.subscribe(new EventSubscription<>(getOwner().getPushClient().getEvents(), this));
	}

	@Override
	public void onResult(BaseRecord event) {
		if (event instanceof DisableEvent) {
			eventReceived = true;
		}
		// Both checks gate the StateGameBase cast below; without a StateGameBase owner, no
		// coinpack is created.
		if (event instanceof LazySingleton && getStrongOwner() instanceof StateGameBase) {
			AsyncChain.self(CoinpackFactory.createTimedCoinpack(getOwner(),
					((StateGameBase) getStrongOwner()).getPushClient().getConnection().getSession().getUserId()))
				.setFinalizer(new Runnable() {
					@Override
					public void run() {
						((AppContext)getOwner()).getPushClient().register(GameStateHandler.this);
					}
				})
				.start();
		}
	}

	@Override
	public void onMessage(final TimedCoinpackProvider.Stage stage) {
	}

}

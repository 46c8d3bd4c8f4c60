package unnamed;

public class VideoAdLobbyPresenter extends ItemList<AppContext> implements EventListener<Event> {

	public VideoAdLobbyPresenter(ViewState<AppContext> owner) {
		super(owner);
		// The bus subscription is added to the enter/leave lifecycle handler instead of being
		// subscribed directly.
		EventHandler lifecycleEventhandler = EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave);
		
		EventSubscription<SocketMessage> bonusHandler = new EventSubscription<SocketMessage>(getOwner().getEventBus2(), this);
		lifecycleEventhandler.register(bonusHandler);
	}

	public final void showVideoAdLobby(ClaimableBonus bonus) {
		ConsentManager consentManager = getOwner().getConsentManager();
		// Without consent this does nothing. With consent, claiming the bonus and refreshing the
		// cache are combined with allOf and started together.
		if (consentManager.isAccepted()) {
			AsyncChain.allOf(
				BonusUtils.claimBonusWithFlag(bonus, getOwner(), null, true),
				getOwner().getCacheStore().refresh()).start();
		 
		}
	}

	@Override
	public void onEvent(Event event) {
		 if (event instanceof ClaimableBonusCreated) {
			 ClaimableBonusCreated baseEvent = (ClaimableBonusCreated)event;
			 ClaimableBonus bonus = BonusUtils.toBonus(baseEvent);
			 dispatchScreen(bonus);
		 }
	}

	public final void dispatchScreen(ClaimableBonus bonus) {
		// A null type is ignored.
		if (bonus.type != null) {
			switch(bonus.type) {
			case VideoAdLobby:
				showVideoAdLobby(bonus);
				break;
			case LeaderboardV2:
				// A race's reward: RacesScoreController claims it.
				break;
			default:
				// Any other bonus: the player's claimable bonuses are fetched and queued as the
				// lobby's messages, which the lobby then shows (ScreenRequestController). Under a popup
				// (a bonus's, taken from the list but not yet claimed) the fetch would put that bonus
				// back, so they are fetched when the lobby is entered next, as a level-up's are.
				if (!getStrongOwner().isActiveState()) {
					getOwner().getStateRouter().getEventConfig().requestFetch();
					break;
				}
				BonusUtils.claimBonusType(null, getOwner().getStateRouter(), null).thenRun(new Runnable() {
					@Override
					public void run() {
						getOwner().getStateMachine().dispatchEvent(ActionUtils.create(AppStateRouter.TaskIds.CHECK_LOBBY_MESSAGES));
					}
				}).start();
				break;
			}
		}
	}
}

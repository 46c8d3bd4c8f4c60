/*
 * Claims a races reward when a ClaimableBonusCreated event's type parses to LeaderboardV2, then
 * dispatches a ClaimRewardCommand once the claim succeeds. It subscribes to the owner's second
 * event bus only when processBonusEvents is true, through an enter/leave lifecycle registration.
 */
package unnamed;

public class RacesScoreController extends ItemList<AppContext> implements EventListener<Event> {
	public final UserModel gameModel;

	public RacesScoreController(ViewState m, AppStateRouter router, boolean processBonusEvents) {
		super(m);
		this.gameModel = router.getSessionModel();

		if (processBonusEvents) {
			EventHandlers.register(this, EventHandlers.LifecycleEventType.EnterLeave).register(new EventSubscription<>(getItem().getEventBus2(), this));
		}
	}

	public void onRewardClaimed(Reward reward) {
		getItem().getDispatcher().dispatch(CommandFactory.create(getItem(), new ClaimRewardCommand(reward)));
	}

	@Override
	public void onEvent(Event evt) {
		if (evt instanceof ClaimableBonusCreated) {
			Logger.log("[ControllerRacesScore] - ClaimableBonusCreated "
					+ evt);

			ClaimableBonusCreated bg = (ClaimableBonusCreated) evt;
			// Other bonus types are logged but not claimed.
			if (ClaimableBonus.Type.parse(bg.bonusType) == ClaimableBonus.Type.LeaderboardV2) {
				// The claim uses the session user's id and the bonus value.
				RewardUtils
						.claimRacesReward(getItem(), bg.bonusId, gameModel.getUserId(), bg.bonusValue)
						.setSuccessHandler(new SuccessCallback<Reward>() {

					@Override
					public void onSuccess(Reward response) {
						onRewardClaimed(response);
					}
				}).execute();
			}
		}
	}


    public AppContext getItem() {
        return getOwner();
    }
}

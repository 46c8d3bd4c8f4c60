/*
 * Tracks which booster types are active for the user and reacts when one expires. Booster state
 * events from the session add types to a shared list or remove them. An expiry of a listed type
 * goes through the app state router, either into the expiry use case or to the booster-expired
 * screen. A change of the user's userId empties the list, so types recorded for an earlier user
 * are not acted on. Both listeners lock the list itself before touching it.
 */
package unnamed;

import unnamed.Booster.BoosterType;

import com.ixledor.gta.app.usecases.BoosterUseCases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BoosterExpiryWatcher extends ItemList<AppContext>
implements EventListener<BoosterController.StateEvent>, ModelObserver {

	public final UserModel user;
	public final List<BoosterType> activeBoosters;

	public BoosterExpiryWatcher(ViewState viewState, UserModel userModel) {
		super(viewState);
		user = userModel;
		activeBoosters = new ArrayList<BoosterType>();
	}

	@Override
	public void clear() {
		super.clear();
		// Sends userId changes of this watcher's user model, and any change of the context's user
		// model, to onModelChanged, which only acts when userId is among the changed fields.
		Subscriptions.create(this, Subscriptions.Mode.EnterLeave).register(new ModelFieldSubscription(this.user, this, "userId")).register(new ModelSubscription<>(this.getGameContext().getUserModel(), this));
		// It hears the boosters' state events (added, expired) while entered, as the booster cards do.
		Subscriptions.create(this, Subscriptions.Mode.EnterLeave).register(new PublisherEvent<>(this.getGameContext().getSessionManager().getSession(), this));
	}

	@Override
	public void onEvent(BoosterController.StateEvent stateEvent) {
		List<BoosterType> list = this.activeBoosters;
		// Uses the same monitor as onModelChanged, so a userId reset cannot interleave with an add
		// or remove.
		synchronized (list) {
			if (stateEvent instanceof BoosterController.ExpiredBoosterEvent) {
				BoosterType boosterType = ((BoosterController.ExpiredBoosterEvent)stateEvent).booster.getType();
				// Only an expiry of a type already recorded as active triggers the change;
				// expiries of unrecorded types are just dropped.
				if (this.activeBoosters.contains(boosterType)) {
					this.applyBoosterChange(boosterType);
				}
				this.activeBoosters.removeAll(Collections.singleton(boosterType));
			} else if (stateEvent instanceof BoosterController.AddedBoosterEvent) {
				this.activeBoosters.add(((BoosterController.AddedBoosterEvent)stateEvent).booster.getType());
			} else if (stateEvent instanceof BoosterController.BoostersSnapshot) {
				// A snapshot adds to the list without clearing it, so a type can end up listed
				// more than once; an expiry drops every entry of its type.
				this.activeBoosters.addAll(((BoosterController.BoostersSnapshot)stateEvent).boostersByType.keySet());
			}
			return;
		}
	}

	@Override
	public void onModelChanged(DataModel dataModel, Set<String> set) {
		List<BoosterType> list;
		if (dataModel instanceof UserModel && set.contains("userId")){
		list = this.activeBoosters;
		synchronized (list) {
			this.activeBoosters.clear();
		}
		}
	}

	public void applyBoosterChange(BoosterType boosterType) {
		AppStateRouter component = (AppStateRouter)this.getGameContext().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
		// Without a registered router nothing is shown, but onEvent still removes the expired type
		// from the list.
		if (component == null) {
			return;
		}
		boolean isBoosterExpiredState = component.getStateMachine().getCurrentState().getStateId() == AppStateRouter.StateType.BOOSTER_EXPIRED;
		boolean isInGame = component.hasState(AppStateRouter.StateType.GAME);
		boolean isXpBooster = boosterType == BoosterType.Xp;
		// Example: an Xp booster expiring while GAME is present and BOOSTER_EXPIRED is not current
		// goes to showBoosterExpired. A non-Xp booster in that situation goes to the use case, as
		// does every type while BOOSTER_EXPIRED is current.
		if (isInGame && !isXpBooster || isBoosterExpiredState) {
			BoosterUseCases.onBoosterExpired(component, boosterType);
		} else {
			component.showBoosterExpired(boosterType);
		}
	}

	public AppContext getGameContext() {
		return getOwner();
	}
}

/*
 * Shows a popup with the player's level, XP progress as a percentage, next-level bet values and
 * any active XP booster. dispatchCommand sets static texts, hides the booster labels and
 * subscribes to the session's booster events for the enter/leave lifecycle. onEnter starts an
 * async load of level data; on success populateLabels fills the level, bet and progress fields,
 * and on failure a dialog or an immediate close follows. onEvent shows or hides the booster labels
 * as XP boosters are added, listed, expire or near expiry.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;

import unnamed.ErrorCallback;
import unnamed.Booster;
import unnamed.TaskFactory;
import unnamed.AsyncChain;
import unnamed.UserModel;
import unnamed.SuccessCallback;
import unnamed.LayoutContext;
import unnamed.ValueSink;
import unnamed.EventHandlers;
import unnamed.StateManager;
import unnamed.EventSubscription;
import unnamed.ErrorDialog;
import unnamed.CompletionCallback;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.BoosterController;
import unnamed.EventListener;
import unnamed.ErrorMapper;
import unnamed.AppStateRouter;
import unnamed.TextInputView;
import unnamed.NrgsUserCoreComponent;
import unnamed.AppContext;
import unnamed.DialogListener;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class StateNextLevelInfo extends StatePopupBase<AppStateRouter, AppContext> implements EventListener<BoosterController.StateEvent> {
	// Used both as the static booster label text and as the prefix when an expiring-soon message
	// is appended in onEvent.
	private static final String LABEL_BOOSTER_TIME_TEXT = "loc_booster_remaining";
	// Set once through getText and later replaced by a localizer translation with the $next_level
	// placeholder.
	private static final String LABEL_NEXT_LEVEL_TEXT = "loc_next_level_info_next_level";
	// Same two-step use as the next-level key, with the $current_level placeholder.
	private static final String LABEL_LEVEL_PROGRESS_INFO_TEXT = "loc_next_level_info_level_desc";
	// View property set to true by showBoosterInfo and to false when the XP booster expires.
	public static final String PROPERTY_BOOSTER_ACTIVE = "property_booster_active";

	public static final int LABEL_TITLE = IdGenerator.nextId();
	public static final int LABEL_CURRENT_LEVEL = IdGenerator.nextId();
	public static final int LABEL_BOOSTER_TIME = IdGenerator.nextId();
	public static final int LABEL_BOOSTER_PERCENTAGE = IdGenerator.nextId();
	public static final int VALUESELECTOR_XP_PROGRESS = IdGenerator.nextId();
	public static final int LABEL_XP = IdGenerator.nextId();
	public static final int LABEL_LEVEL_PROGRESS_INFO = IdGenerator.nextId();
	public static final int LABEL_HOW_TO_LEVEL_UP_INFO = IdGenerator.nextId();
	public static final int LABEL_NEXT_LEVEL = IdGenerator.nextId();
	public static final int LABEL_NEXT_LEVEL_REWARD_INFO = IdGenerator.nextId();
	public static final int LABEL_INFO_NEXT_LEVEL_BONUS = IdGenerator.nextId();
	public static final int LABEL_NEXT_LEVEL_BONUS = IdGenerator.nextId();
	public static final int LABEL_NEXT_MAX_BET = IdGenerator.nextId();
	public static final int LABEL_INFO_NEXT_LEVEL_MAX_BET = IdGenerator.nextId();

	// Assigned in dispatchCommand; createLoadRequest passes it to the load task and populateLabels
	// reads the loaded values from it.
	public UserModel levelState;

	public StateNextLevelInfo(int viewKey, int stateNodeId, AppContext appContext, boolean transparent, AppStateRouter stateRouter) {
		super(viewKey, stateNodeId, appContext, transparent, stateRouter);
	}

	@Override
	public void dispatchCommand(LayoutContext layout) {
		super.dispatchCommand(layout);

		levelState = appContext().getUserModel();

		// Left null here and filled by populateLabels after the load succeeds.
		layout.setLabel(LABEL_CURRENT_LEVEL, null);
		layout.setLabel(LABEL_NEXT_LEVEL, getText(LABEL_NEXT_LEVEL_TEXT));
		layout.setLabel(LABEL_XP, null);
		layout.setLabel(LABEL_TITLE, getText("loc_next_level_info_title").toUpperCase());
		layout.setLabel(LABEL_LEVEL_PROGRESS_INFO, getText(LABEL_LEVEL_PROGRESS_INFO_TEXT));
		layout.setLabel(LABEL_HOW_TO_LEVEL_UP_INFO, getText("loc_next_level_info_level_instruction"));
		layout.setLabel(LABEL_NEXT_LEVEL_REWARD_INFO, getText("loc_next_level_info_reward_info"));
		layout.setLabel(LABEL_BOOSTER_PERCENTAGE, null);
		layout.setLabel(LABEL_BOOSTER_TIME, getText(LABEL_BOOSTER_TIME_TEXT));
		// Both booster labels start hidden and are shown only when an XP booster event arrives.
		layout.getLabelView().setVisible(LABEL_BOOSTER_TIME, false);
		layout.getLabelView().setVisible(LABEL_BOOSTER_PERCENTAGE, false);

		layout.setLabel(LABEL_NEXT_LEVEL_BONUS, null);
		layout.setLabel(LABEL_NEXT_MAX_BET, null);
		layout.setLabel(LABEL_INFO_NEXT_LEVEL_BONUS, getText("loc_next_level_info_twist_bonus").toUpperCase());
		layout.setLabel(LABEL_INFO_NEXT_LEVEL_MAX_BET, getText("loc_next_level_info_max_bet").toUpperCase());
		layout.setIconRes(VALUESELECTOR_XP_PROGRESS);

		ValueSink valueSink = layout.getInfoPanel();
		// Range 0 to 100 in steps of 1 matches the integer percentage that populateLabels
		// computes.
		valueSink.setValueRange(VALUESELECTOR_XP_PROGRESS, 0, 100, 1);
		valueSink.setValue(VALUESELECTOR_XP_PROGRESS, 0);

		// Listens to the session manager's booster state events through the enter/leave lifecycle
		// handler, with this state as the listener.
		EventHandlers.
				createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave).
				register(new EventSubscription<>(router().getSessionManager().getStateEvents(), this));
	}

	@Override
	public void onEnter(int property, Object data) {
		super.onEnter(property, data);

		// Passes true only when the entry data is the String "mock".
		loadNextLevelInfo(data instanceof String && data.equals("mock"));
	}

	public final void loadNextLevelInfo(final boolean isMock) {
		// Busy is set before the chain starts and cleared in its finalizer.
		setBusy(true);
		AsyncChain.
				self(createLoadRequest(isMock)).
				setSuccessHandler(new SuccessCallback<Object>() {
					@Override
					public void onSuccess(Object data) {
						populateLevelInfo(StateNextLevelInfo.this);
					}
				}).
				setErrorHandler(new ErrorCallback() {
					@Override
					public void accept(Object data, String errorText) {
						// A ServerResponse error shows an OK dialog titled from the error code;
						// the message is errorText or, if that is null, a text resolved for the
						// code and this class. Pressing the dialog's button closes the popup, and
						// any other error data closes it at once.
						if (data instanceof ServerResponse) {
							ServerResponse errorResponse = (ServerResponse) data;
							ErrorMapper errorMapper = appContext().getUserSettings();

							ErrorDialog.showOkDialog(errorMapper.resolveString(errorResponse.getErrorCode()),
									errorText == null ?
											errorMapper.resolveTyped(errorResponse.getErrorCode(), StateNextLevelInfo.this.getClass()) :
											errorText,
									router().getLocalizer(),
									new DialogListener() {
										@Override
										public void onDialogButton(int buttonId) {
											closeInfo(StateNextLevelInfo.this);
										}
									});
						} else {
							closeOnError(StateNextLevelInfo.this);
						}
					}
				}).
				setFinalizer(new Runnable() {
					@Override
					public void run() {
						setBusy(false);
					}
				}).
				start();
	}

	// Static helper so the anonymous dialog listener can close this popup.
	public static void closeInfo(StateNextLevelInfo comp) {
		comp.close();
	}

	// The mock flag does not change the request.
	public final CompletionCallback createLoadRequest(final boolean isMock) {
		// The request uses the queue from the user core component, found by its key.
		NrgsUserCoreComponent userCoreComponent = (NrgsUserCoreComponent) findComponent(NrgsUserCoreComponent.COMPONENT_KEY);

		return TaskFactory.createLevelInfoTask(userCoreComponent.getRequestQueue(), levelState);
	}

	// Static close used by the error handler when the error data is not a ServerResponse.
	public static void closeOnError(final StateNextLevelInfo self) {
		self.close();
	}

	// Static bridge from the success callback to populateLabels.
	public static void populateLevelInfo(final StateNextLevelInfo self) {
		self.populateLabels();
	}

	// Writes the percentage before marking the booster active and showing both labels; it is the
	// counterpart of the expired branch in onEvent.
	public final void showBoosterInfo(Booster booster) {
		setBoosterPercentage(booster);

		controller().getView().setProperty(PROPERTY_BOOSTER_ACTIVE, Boolean.TRUE);
		controller().getView().getLabelView().setVisible(LABEL_BOOSTER_TIME, true);
		controller().getView().getLabelView().setVisible(LABEL_BOOSTER_PERCENTAGE, true);
	}

	@Override
	public void onEvent(BoosterController.StateEvent event) {
		// Only XP boosters matter: added and snapshot events show the booster info, expired hides
		// it, and expiring-soon updates the time text.
		if (event instanceof BoosterController.AddedBoosterEvent) {
			final BoosterController.AddedBoosterEvent e = (BoosterController.AddedBoosterEvent) event;
			if (e.booster.getType() == Booster.BoosterType.Xp) {
				showBoosterInfo(e.booster);
			}
		} else if (event instanceof BoosterController.BoostersSnapshot) {
			BoosterController.BoostersSnapshot snapshot = (BoosterController.BoostersSnapshot) event;

			// The snapshot maps booster types to boosters; the key is checked before get so a
			// snapshot without an XP booster changes nothing.
			if (snapshot.boostersByType.containsKey(Booster.BoosterType.Xp)) {
				showBoosterInfo(snapshot.boostersByType.get(Booster.BoosterType.Xp));
			}
		} else if (event instanceof BoosterController.ExpiredBoosterEvent) {
			if (((BoosterController.ExpiredBoosterEvent) event).booster.getType() == Booster.BoosterType.Xp) {
				controller().getView().setProperty(PROPERTY_BOOSTER_ACTIVE, Boolean.FALSE);
				controller().getView().getLabelView().setVisible(LABEL_BOOSTER_TIME, false);
				controller().getView().getLabelView().setVisible(LABEL_BOOSTER_PERCENTAGE, false);
			}
		} else if (event instanceof BoosterController.ExpiringSoonEvent) {
			BoosterController.ExpiringSoonEvent e = (BoosterController.ExpiringSoonEvent) event;
			if (e.booster.getType() == Booster.BoosterType.Xp) {
				// Example: the localized remaining text followed by a space and the event's
				// message.
				controller().getView().getLabelView().setText(LABEL_BOOSTER_TIME, getText(LABEL_BOOSTER_TIME_TEXT) + " " + e.message);
			}
		}
	}

	public final void setBoosterPercentage(Booster booster) {
		// Example: a booster with percentage 50 shows "+50%".
		controller().getView().getLabelView().setText(LABEL_BOOSTER_PERCENTAGE, "+" + booster.getPercentage() + "%");
	}

	public final void populateLabels() {
		final Integer level = levelState.getLevel();
		TextInputView textInput = controller().getLabelView();

		textInput.setText(LABEL_CURRENT_LEVEL, String.valueOf(level));
		// Each placeholder map is an anonymous Hashtable filled in its initializer with the final
		// level; for level 7 this gives $current_level "7" and $next_level "8".
		textInput.setText(LABEL_LEVEL_PROGRESS_INFO, router().getLocalizer().translate(LABEL_LEVEL_PROGRESS_INFO_TEXT, new Hashtable<String, String>() {
			{
				put("$current_level", String.valueOf(level));
			}
		}));
		textInput.setText(LABEL_NEXT_LEVEL, router().getLocalizer().translate(LABEL_NEXT_LEVEL_TEXT, new Hashtable<String, String>() {
			{
				put("$next_level", String.valueOf(level + 1));
			}
		}));

		// A formatted next-level minimum bet is written here, and the write after the balance
		// check below replaces it.
		textInput.setText(LABEL_NEXT_LEVEL_BONUS, router().getStatsCollector().format(levelState.getNextLevelMinBetValue(), false));
		// A null maximum bet is shown as "-".
		if (levelState.getNextLevelMaxBetValue() != null) {
			textInput.setText(LABEL_NEXT_MAX_BET, router().getStatsCollector().format(levelState.getNextLevelMaxBetValue().intValue(), false));
		} else {
			textInput.setText(LABEL_NEXT_MAX_BET, "-");
		}

		int balance = router().getWallet().getCredits();
		long minBet = levelState.getNextLevelMinBetValue();
		// Caps the shown bonus at the credit balance when the balance is positive and lower; a
		// minimum of 5000 with 1200 credits shows 1200, and a balance of 0 leaves 5000.
		if (minBet > balance && balance > 0) {
			minBet = balance;
		}

		textInput.setText(LABEL_NEXT_LEVEL_BONUS, router().getStatsCollector().format(minBet, false));

		// Progress is the XP divided by one percent of the level's maximum, truncated to int; 450
		// XP of 1200 gives 450 / 12.0 = 37.5, shown as "37% ".
		Integer level_progress_rel = (int) (levelState.getExperiencePoints() / (levelState.getCurrentLevelMaxXp() / 100.0));
		textInput.setText(LABEL_XP, level_progress_rel + "% ");

		// The slider takes the same percentage, within the 0 to 100 range set in dispatchCommand.
		controller().getSliderPanel().setValue(VALUESELECTOR_XP_PROGRESS, level_progress_rel);
	}

	// Short alias for the state manager, which is used for all view updates after the layout is
	// built.
	public StateManager<AppContext> controller() {
		return getStateManager();
	}
}

/*
 * Runs the level-up bonus popup. It enters with a hidden layout and a ClaimableBonus payload,
 * plays a popup animation, then counts the bonus amount up in the twists label before revealing
 * the claim button and the max-bet or well-done text. Claiming goes through a server claim chain
 * unless the payload has neither grouped members nor a claim id. A successful claim either closes
 * the popup or switches to a max-bet view whose set and close buttons run the game's bet settings
 * task before closing. The claimInProgress flag and the level observer added in onEnter and
 * removed in onLeave are shared state across these callbacks.
 */
package com.ixledor.gta.app.states;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Set;

import unnamed.BusyCallback;
import unnamed.RequestLifecycleListener;
import unnamed.AppConfig;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.BalanceFormatter;
import unnamed.BonusUtils;
import unnamed.ClaimableBonus;
import unnamed.ClaimableBonusModel;
import unnamed.ElementAnimator;
import unnamed.DataModel;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.GameBetsHelper;
import unnamed.GameConfig;
import unnamed.AppContext;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.LevelUpModel;
import unnamed.ButtonPanel;
import unnamed.Logger;
import unnamed.SoundController;
import unnamed.ModelObserver;
import unnamed.Scheduler;
import unnamed.ShopModel;
import unnamed.SuccessCallback;
import unnamed.TextInputView;
import unnamed.UserModel;
import unnamed.VisibilityState;

public class StateLevelUpBonus extends StatePopupBase<AppStateRouter, AppContext> implements ModelObserver {
   public static final int ANIM_POPUP = IdGenerator.nextId();
   public static final int ANIM_TWISTS = IdGenerator.nextId();
   public static final int ANIM_SWITCH_TO_MAXBET_VIEW = IdGenerator.nextId();
   public static final int LABEL_LEVEL_HEADER = IdGenerator.nextId();
   public static final int LABEL_LEVEL_VALUE = IdGenerator.nextId();
   public static final int LABEL_TWISTS = IdGenerator.nextId();
   public static final int LABEL_WELL_DONE = IdGenerator.nextId();
   public static final int LABEL_MAXBET = IdGenerator.nextId();
   public static final int LABEL_MAXBET_VALUE = IdGenerator.nextId();
   public static final int LABEL_NEW_MAXBET_DESCRIPTION = IdGenerator.nextId();
   public static final int BUTTON_CLAIM = IdGenerator.nextId();
   public static final int BUTTON_SET_NEW_MAXBET = IdGenerator.nextId();
   public static final int LABEL_NEW_MAXBET_HEADER = IdGenerator.nextId();
   public static final int LABEL_BONUS_HEADER = IdGenerator.nextId();
   public final LevelUpModel levelUpModel;
   public final AppConfig gameSession;
   public final ShopModel gameContext;
   /**
    * Sound id loaded in the constructor and played once the in-transition completes.
    */
   public int bonusIndex;
   /**
    * Payload from onEnter, or null when the entered data is not a ClaimableBonus; a null value
    * makes the counter run to 10000 and counts as nothing to claim.
    */
   public ClaimableBonus levelUpData;
   public SoundController animator;
   /**
    * Set when a claim starts and cleared only by the claim chain's finalizer, so repeated claim
    * clicks in between are logged and ignored.
    */
   public boolean claimInProgress;
   public final UserModel level;
   public BalanceFormatter formatter;

   public StateLevelUpBonus(int stateId, int viewId, AppContext context, boolean isModal, AppStateRouter router, UserModel userModel, LevelUpModel levelUpModel, AppConfig appConfig, ShopModel shopModel) {
      super(stateId, viewId, context, isModal, router);
      this.level = userModel;
      this.formatter = context.getStatsCollector();
      this.levelUpModel = levelUpModel;
      this.gameSession = appConfig;
      this.gameContext = shopModel;
      // The style index from the shared table is also handed to the sound controller as its sound
      // id, and it is the sound played in onStateShown.
      this.bonusIndex = StateGenericBonus.IdTable.ids[StateGenericBonus.nextStyleIndex()];
      this.animator = this.getContext().getSoundController();
      this.animator.loadSound(this.bonusIndex);
   }

   /**
    * Finalizer of the counter task started in runBonusAnimation. The max-bet pair and the
    * well-done label are mutually exclusive: with max bet unlocked, LABEL_MAXBET and its value
    * show the formatted max bet and well-done is hidden; otherwise the value text is emptied and
    * only well-done shows.
    */
   public final void showClaimResult() {
      this.getViewController().getLabelView().setVisible(LABEL_TWISTS, true);
      this.getViewController().getButtons().setVisible(BUTTON_CLAIM, true);
      Integer maxBetValue = this.level.getMaxBetValue();
      boolean maxbetUnlocked = this.isMaxbetUnlocked();
      TextInputView textView = this.getViewController().getLabelView();
      textView.setText(LABEL_MAXBET_VALUE, maxbetUnlocked ? this.formatter.format(maxBetValue.intValue(), false) : "");
      textView.setVisible(LABEL_MAXBET, maxbetUnlocked);
      textView.setVisible(LABEL_MAXBET_VALUE, maxbetUnlocked);
      textView.setVisible(LABEL_WELL_DONE, !maxbetUnlocked);
      this.getViewController().getView().getAdapter().play(ANIM_TWISTS, null);
   }

   /**
    * Checks run in order and the first failing one wins: the config flag must be on, the current
    * game must not be disabled, and it must not have the HighRoller feature; only then does the
    * level-up model's new-max-bet flag decide. A null shop model or null current game skips both
    * game checks rather than failing.
    */
   public final boolean isMaxbetUnlocked() {
      if (!this.gameSession.isEnableMaxbetForwardToGameClient()) {
         return false;
      } else if (this.gameContext != null && this.gameContext.getCurrentGame() != null && !this.gameContext.getCurrentGame().getEnabled()) {
         return false;
      } else {
         if (this.gameContext != null) {
            GameConfig currentGame = this.gameContext.getCurrentGame();
            if (currentGame != null && currentGame.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
               return false;
            }
         }
         return this.levelUpModel.isNewMaxBetValue();
      }
   }

   /**
    * Returns null when no GAME state is on the stack; the claim success path then never switches
    * to the max-bet view.
    */
   public StateGameBase findGameState() {
      return this.getStateMachine().containsStateId(AppStateRouter.StateType.GAME) ? (StateGameBase)this.getStateMachine().findStateInStack(AppStateRouter.StateType.GAME) : null;
   }

   @Override
   public void onEnter(int stateId, Object data) {
      super.onEnter(stateId, data);
      if (data instanceof ClaimableBonus) {
         this.levelUpData = (ClaimableBonus)data;
      } else {
         this.levelUpData = null;
      }

      TextInputView textView = this.getViewController().getLabelView();
      textView.setText(LABEL_TWISTS, "");
      textView.setText(LABEL_LEVEL_VALUE, String.valueOf(this.level.getLevel()));
      textView.setVisible(LABEL_BONUS_HEADER, false);
      textView.setVisible(LABEL_LEVEL_HEADER, false);
      textView.setVisible(LABEL_LEVEL_VALUE, false);
      textView.setVisible(LABEL_WELL_DONE, false);
      textView.setVisible(LABEL_MAXBET, false);
      textView.setVisible(LABEL_MAXBET_VALUE, false);
      textView.setVisible(LABEL_NEW_MAXBET_DESCRIPTION, false);
      textView.setVisible(LABEL_NEW_MAXBET_HEADER, false);
      ButtonPanel buttonList = this.getViewController().getButtons();
      buttonList.setVisible(BUTTON_CLAIM, false);
      buttonList.setVisible(BUTTON_SET_NEW_MAXBET, false);
      buttonList.setVisible(BUTTON_CLOSE, false);
      // Registered for the "level" key so onModelChanged can refresh the level text; the matching
      // removal in onLeave must stay paired with this call or the model keeps a reference to the
      // left state.
      this.level.addObserver(this, "level");
   }

   @Override
   public void onLeave(int stateId) {
      super.onLeave(stateId);
      this.level.removeObserver(this, "level");
   }

   @Override
   public void onInTransitionComplete(int stateId, Object data) {
      super.onInTransitionComplete(stateId, data);
      this.getViewController().getView().getAdapter().play(ANIM_POPUP, new Runnable() {
         @Override
         public void run() {
            StateLevelUpBonus.this.runBonusAnimation();
         }
      });
      this.animator.playSound(this.bonusIndex, 1.0, 0.0);
   }

   /**
    * Reveals the level and bonus headers, then animates LABEL_TWISTS up to the bonus amount; for
    * example, with no payload the target is 10000 and showClaimResult runs after the count
    * finishes.
    */
   public final void runBonusAnimation() {
      TextInputView textView = this.getViewController().getLabelView();
      textView.setVisible(LABEL_LEVEL_HEADER, true);
      textView.setVisible(LABEL_LEVEL_VALUE, true);
      textView.setVisible(LABEL_BONUS_HEADER, true);
      Scheduler scheduler = this.getContext().getScheduler();
      BonusUtils.createCounterTask(scheduler, this.getViewController().getLabelView(), LABEL_TWISTS, this.levelUpData != null ? this.levelUpData.amount : 10000L, this.formatter).setFinalizer(new Runnable() {
         @Override
         public void run() {
            StateLevelUpBonus.this.showClaimResult();
         }
      }).start();
   }

   public final long getMaxbetAmount() {
      return this.level.getMaxBetValue().intValue();
   }

   @Override
   public synchronized void onValue(int buttonId) {
      // Closing from the max-bet view still goes through the bet settings task.
      if (BUTTON_CLOSE == buttonId) {
         ButtonPanel buttonList = this.getViewController().getButtons();
         if (buttonList.isVisible(BUTTON_SET_NEW_MAXBET)) {
            GameBetsHelper.createSettingsTask(this.getContext(), this.gameContext.getCurrentGame(), this.level, this.findGameState(), false).setSuccessHandler(new SuccessCallback<Object>() {
               @Override
               public void onSuccess(Object result) {
                  StateLevelUpBonus.this.close();
               }
            }).start();
            return;
         }
      }

      super.onValue(buttonId);
      if (BUTTON_CLAIM == buttonId) {
         // The guard covers only claim clicks; the flag is reset in the finalizer, which the chain
         // attaches after both the success and the error handlers.
         if (!this.claimInProgress) {
            this.claimInProgress = true;
            Logger.log("CLICKED: CLAIM");
            boolean hasMembers = false;
            boolean hasClaimId = false;
            if (this.levelUpData instanceof ClaimableBonusModel.GroupedClaimableBonus) {
               ClaimableBonusModel.GroupedClaimableBonus groupedBonus = (ClaimableBonusModel.GroupedClaimableBonus)this.levelUpData;
               hasMembers = groupedBonus.members != null;
            }

            if (this.levelUpData != null && this.levelUpData.id >= 0L) {
               hasClaimId = true;
            }

            // Without members or a claim id there is nothing to claim on the server.
            boolean nothingToClaim = !hasMembers && !hasClaimId;
            final StateGameBase gameState = this.findGameState();
            AsyncChain claimChain = nothingToClaim ? AsyncChain.just(null) : BonusUtils.claimBonus(this.levelUpData, this.getContext(), this.createLoadingIndicator(IdGenerator.nextId()));
            claimChain.setSuccessHandler(new SuccessCallback<Object>() {
               @Override
               public void onSuccess(Object result) {
                  // Switching needs both an unlocked max bet and a game state to apply it to; the
                  // model's new-max-bet value is cleared after the view switch, which reads only
                  // the user's max bet, not that flag.
                  if (StateLevelUpBonus.this.isMaxbetUnlocked() && gameState != null) {
                     StateLevelUpBonus.this.switchToMaxbetView();
                     StateLevelUpBonus.this.levelUpModel.clearNewMaxBetValue();
                  } else if (StateLevelUpBonus.this.isCurrentState()) {
                     StateLevelUpBonus.this.close();
                  } else {
                     Logger.log("WARNING> ENDSTATE called although not being the current state. ignoring.");
                  }

               }
            }).setErrorHandler(new ErrorCallback() {
               @Override
               public void accept(Object error, String message) {
                  String titleKey;
                  String messageKey;
                  // Server errors map their error code to a title and a typed message key through
                  // the user-settings mapper; any other error falls back to the generic error and
                  // can't-claim keys. Both paths close the popup once the OK dialog is dismissed.
                  if (error instanceof ServerResponse) {
                     ErrorMapper errorMapper = StateLevelUpBonus.this.getContext().getUserSettings();
                     ServerResponse response = (ServerResponse)error;
                     titleKey = errorMapper.resolveString(response.getErrorCode());
                     messageKey = errorMapper.resolveTyped(response.getErrorCode(), StateLevelUpBonus.LevelUpBonusLocKeys.class);
                  } else {
                     titleKey = "loc_error";
                     messageKey = "loc_cant_claim_bonus";
                  }

                  ErrorDialog.showOkDialogThen(titleKey, messageKey, StateLevelUpBonus.this.getContext().getDialogHost(), new Runnable() {
                     @Override
                     public void run() {
                        StateLevelUpBonus.this.close();
                     }
                  });
               }
            }).setFinalizer(new Runnable() {
               @Override
               public void run() {
                  StateLevelUpBonus.this.claimInProgress = false;
               }
            }).start();
         } else {
            Logger.log("BUTTON MASHING!");
         }
      } else if (BUTTON_SET_NEW_MAXBET == buttonId) {
         GameBetsHelper.createSettingsTask(this.getContext(), this.gameContext.getCurrentGame(), this.level, this.findGameState(), true).setSuccessHandler(new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
               StateLevelUpBonus.this.close();
            }
         }).start();
      }

   }

   @Override
   public void dispatchCommand(LayoutContext layout) {
      super.dispatchCommand(layout);
      layout.setLabel(LABEL_BONUS_HEADER, this.getString("loc_level_up_bonus_text_first_row"));
      layout.setLabel(LABEL_LEVEL_HEADER, this.getString("loc_coin_level_text"));
      layout.setLabel(LABEL_LEVEL_VALUE, "");
      layout.setLabel(LABEL_WELL_DONE, this.getString("loc_level_up_bonus_well_done"));
      layout.setLabel(LABEL_MAXBET_VALUE, "");
      layout.setLabel(LABEL_MAXBET, this.getString("loc_level_up_bonus_maxbet"));
      layout.setLabel(LABEL_TWISTS, "");
      layout.setLabel(LABEL_NEW_MAXBET_DESCRIPTION, this.getString("loc_level_up_bonus_maxbet_description"));
      layout.setLabel(LABEL_NEW_MAXBET_HEADER, this.getString("loc_level_up_bonus_maxbet_header"));
      layout.setButton(BUTTON_CLAIM, this.getString("loc_level_up_bonus_claim").toUpperCase(), null);
      layout.setButton(BUTTON_SET_NEW_MAXBET, this.getString("loc_level_up_bonus_set_maxbet").toUpperCase(), null);
      layout.getListView().onAttach(this);
   }

   /**
    * Hides the level-up content and the claim button, then plays the switch animation; only when
    * it completes does input come back and the close and set-max-bet buttons appear. The twists
    * label is reused to show the formatted max-bet amount.
    */
   public void switchToMaxbetView() {
      final TextInputView textView = this.getViewController().getLabelView();
      final ButtonPanel buttonList = this.getViewController().getButtons();
      textView.setVisible(LABEL_LEVEL_HEADER, false);
      textView.setVisible(LABEL_LEVEL_VALUE, false);
      textView.setVisible(LABEL_BONUS_HEADER, false);
      textView.setVisible(LABEL_WELL_DONE, false);
      textView.setVisible(LABEL_MAXBET, false);
      textView.setVisible(LABEL_MAXBET_VALUE, false);
      buttonList.setVisible(BUTTON_CLAIM, false);
      LayoutContext view = this.getViewController().getView();
      if (view instanceof ElementAnimator) {
         ElementAnimator context = (ElementAnimator)view;
         // Applied only when the view is an ElementAnimator; other view types go straight to the
         // animation.
         context.dispatchEventAt(VisibilityState.INVISIBLE, -1);
      }

      this.getViewController().getView().getAdapter().play(ANIM_SWITCH_TO_MAXBET_VIEW, new Runnable() {
         @Override
         public void run() {
            StateLevelUpBonus.this.setInteractive(true);
            buttonList.setVisible(BUTTON_CLOSE, true);
            buttonList.setEnabled(BUTTON_CLOSE, true);
            buttonList.setVisible(BUTTON_SET_NEW_MAXBET, true);
            textView.setText(LABEL_TWISTS, StateLevelUpBonus.this.formatter.format(StateLevelUpBonus.this.getMaxbetAmount(), false));
            textView.setVisible(LABEL_TWISTS, true);
            textView.setVisible(LABEL_NEW_MAXBET_DESCRIPTION, true);
            textView.setVisible(LABEL_NEW_MAXBET_HEADER, true);
         }
      });
   }

   @Override
   public void onModelChanged(DataModel model, Set<String> changedKeys) {
      if (model instanceof UserModel && changedKeys.contains("level")) {
         this.getViewController().getLabelView().setText(LABEL_LEVEL_VALUE, String.valueOf(this.level.getLevel()));
      }

   }

   /**
    * Empty type passed to resolveTyped to pick the message key for server claim errors.
    */
   static class LevelUpBonusLocKeys {
   }

    /** A busy callback for one claim: the state is busy (modal, close disabled) while it runs. */
    public RequestLifecycleListener createLoadingIndicator(final Object key) {
        return createBusyListener(key).asRequestCallback();
    }

    public String getString(String key) {
        return localize(key);
    }

    public boolean isCurrentState() {
        return isActiveState();
    }

    /**
     * Called with true when the max-bet switch animation completes, so the new buttons can take
     * input.
     */
    public void setInteractive(boolean interactive) {
        setCanProcessInput(interactive);
    }
}

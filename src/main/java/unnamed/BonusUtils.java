/*
 * Helpers around claimable bonuses: fetching them, claiming them, animating the claimed amount and
 * picking the screen for the next one. A claim is an AsyncChain. It begins with a step that calls
 * onStart, then runs the delete request on the user component and sends a tracking event. After
 * that it refreshes the user either through the running game or through the login and
 * privacy-and-terms chains. ClaimContinuation runs that chain. DelayedBonusClaim and
 * RefreshRunnable hold a chain step open until the 20-step counter animation has ended.
 */
package unnamed;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.rennonex.app.mvc.states.StateMachine;


import java.util.Collections;

/**
 * Bonus helpers.
 */

public class BonusUtils
{
  /**
   * Delegates to the component registered under NrgsUserFunComponent.COMPONENT_KEY; the cast
   * assumes the registry holds that type under this key.
   */
  public static ProgressTask<ClaimableBonuses> requestBonus(AppContext cc, ClaimableBonus.Type type, boolean longLivingTask, RequestLifecycleListener onError)
  {
    return ((NrgsUserFunComponent)cc.getComponentRegistry().getComponent(NrgsUserFunComponent.COMPONENT_KEY))
        .updateUserData(type, longLivingTask, onError);
  }

  /**
   * Same as createCounterAnimation; formatter is the text id passed to setText, while format is
   * the BalanceFormatter.
   */
  public static Cancellable animateCounter(Scheduler exec, TextInputView countText, int formatter, long timeToCount, BalanceFormatter format, Runnable action)
  {
    return createCounterAnimation(exec, countText, formatter, timeToCount, format, action);
  }

  /**
   * Claims with mutateState true, so outside a game the login and privacy-and-terms chains are
   * appended.
   */
  public static CompletionCallback claimBonus(ClaimableBonus bonus, AppContext cc, RequestLifecycleListener onError)
  {
    return claimBonusWithFlag(bonus, cc, onError, true);
  }

  /**
   * Nothing runs until the returned ClaimContinuation is processed and starts the chain. With
   * mutateState false and no game in the state stack, no refresh step is appended.
   */
  public static CompletionCallback claimBonusWithFlag(ClaimableBonus bonus, AppContext cc, RequestLifecycleListener onError, boolean mutateState)
  {
    // A grouped bonus is claimed by deleting the ids of all its members in one request; any other
    // bonus is claimed by deleting its own id.
    final var grouped = bonus instanceof ClaimableBonusModel.GroupedClaimableBonus;
    final var std = (NrgsUserFunComponent) cc.getComponentRegistry().getComponent(NrgsUserFunComponent.COMPONENT_KEY);
    final var task = grouped ? std.deleteEntries(
        CollectionUtils.map(((ClaimableBonusModel.GroupedClaimableBonus) bonus).members, new Mapper<Long, ClaimableBonus>()
        {
          @Override
          public Long convert(final ClaimableBonus value)
          {
            return value.id;
          }
        })
        , null
    ) : std.deleteEntry(bonus.id, null);

    // First chain step: tells the listener the request has begun; ClaimContinuation's finalizer
    // later calls onFinish on the same listener.
    final var send = new CompletionCallback()
    {
      @Override
      public void process(Object action)
      {
        if (onError != null)
        {
          onError.onStart();
        }
        complete();

      }
    };

    final var tracker = cc.getOrientation();
    AsyncChain chain = AsyncChain.self(send).then(task)
        .then(new CompletionCallback()
        {
          @Override
          public void process(final Object o)
          {

            // A null type is only logged; the tracking event is still sent with it.
            if (bonus.type == null)
            {
              Logger.log("[" + BonusUtils.class.getSimpleName() + "] - bonus type null");
            }

            tracker.notifyListeners(TrackingEvent.Events.bonusClaimed(bonus.type, bonus.amount));
            complete();
          }
        });

    final var app = cc.getStateHolder();
    // Looked up while the chain is built, so the branch below follows the stack at build time, not
    // at run time.
    final var game = (StateGameBase) app.findStateInStack(AppStateRouter.StateType.GAME);

    if (mutateState && game == null)
    {
      // The login refresh chain and then the privacy-and-terms chain run after the tracking step,
      // both on the component's request sender and user data.
      chain = chain.then(LoginApi.createRefreshChain(std.getRequestSender(), std.getUserData()))
          .then(PolicyService.createPrivacyAndTermsChain(std.getRequestSender(), std.getUserData()).toVoid());
    }
    else if(game != null)
    {
      chain = chain.then(new CompletionCallback()
      {
        @Override
        public void process(Object action)
        {
          // The controller may be null; the step completes either way so the chain goes on.
          final var c = game.getGameController();
          if (c != null)
          {
            c.refreshUser();
          }
          complete();
        }
      });
    }
    return new ClaimContinuation(chain, onError);
  }

  /**
   * Counts the value in 20 steps
   */
  public static Cancellable createCounterAnimation(Scheduler exec, TextInputView countText, int formatter, long timeToCount, BalanceFormatter format, Runnable action)
  {
    // scheduleCounted gets 20 as its count, matching the step limit below. Each run shows
    // timeToCount / 20 * step truncated to long: for 1000, step 1 shows 50 and step 20 shows 1000;
    // for 7, step 1 shows 0.
    return SchedulerUtils.scheduleCounted(20, exec, new Runnable()
    {
      // Starts at 1 so the first run already shows one twentieth of the total.
      public int step = 1;

      @Override
      public void run()
      {
        final double value = timeToCount / 20d * step;
        if (format != null)
        {
          countText.setText(formatter, format.format((long)value, false));
        }
        else
        {
          countText.setText(formatter, String.valueOf(((long)value)));
        }

        // Compares before incrementing, so action runs right after the twentieth value, the full
        // total, has been set.
        if (step++ == 20)
        {
          if (action != null)
          {
            action.run();
          }
        }
      }
    }, 70L);
  }

  /**
   * Copies the entry's fields; the type and the expiration date are parsed from the entry's raw
   * values.
   */
  public static ClaimableBonus toBonus(BonusEntry entry)
  {
    final var bn = new ClaimableBonus();
    bn.id = entry.id;
    bn.type = ClaimableBonus.Type.parse(entry.type);
    bn.amount = entry.amount;
    bn.extra = entry.extra;
    bn.expirationDate = DateUtils.parseDate(entry.date);
    return bn;
  }

  /** The bonus a ClaimableBonusCreated event tells of. */
  public static ClaimableBonus toBonus(ClaimableBonusCreated event)
  {
    // Only id, type and amount are set; extra and the expiration date keep their defaults.
    final var bn = new ClaimableBonus();
    bn.id = event.bonusId;
    bn.type = ClaimableBonus.Type.parse(event.bonusType);
    bn.amount = event.bonusValue;
    return bn;
  }

  /**
   * Fetches the user data for bonusType as a long-living task, then posts notifications and
   * resolves with the number of claimable bonuses.
   */
  public static CompletionCallback claimBonusType(ClaimableBonus.Type bonusType, AppStateRouter ac, RequestLifecycleListener error)
  {
    final var std = (NrgsUserFunComponent) ac.getContext().getComponentRegistry().getComponent(NrgsUserFunComponent.COMPONENT_KEY);
    final var co1 = ac.getNotifications().getChallengeNotifier();
    final var mc = std.getClaimableBonusModel();
    final var task = std.updateUserData(bonusType, true, error)
        .then(createClaimableUpdater(co1, mc));

    return task.asCallback();
  }

  public static CompletionCallback createClaimableUpdater(final ChallengeNotifier co1, final ClaimableBonusModel mc)
  {
    // Stampcard bonuses are notified in the current state; every other type is queued for the
    // lobby.
    final var stampcard = Collections.singletonList(ClaimableBonus.Type.Stampcard);

    return new CompletionCallback()
    {
      @Override
      public void process(Object action)
      {
        // One notification is posted per claimable bonus, so three bonuses post three.
        for (final var b : mc.getClaimableBonuses())
        {
          if (stampcard.contains(b.type))
          {
            co1.postForCurrentState(ChallengeNotifier.NotificationType.CLAIMABLE_BONUS);
          }
          else
          {
            co1.post(ChallengeNotifier.NotificationType.CLAIMABLE_BONUS, ChallengeNotifier.QueueTarget.LOBBY);
          }
        }
        resolve(mc.getClaimableBonuses().size());
      }
    };
  }

  /**
   * Creates bonus animation task
   */
  public static CompletionCallback createCounterTask(final Scheduler exec,
                                                     final TextInputView countText,
                                                     final int formatter,
                                                     final long timeToCount,
                                                     final BalanceFormatter format)
  {
    // The step completes only when the counter animation has finished, through RefreshRunnable.
    return new DelayedBonusClaim(exec, countText, formatter, timeToCount, format);
  }

  /**
   * The message is resolved in order: the given message, then ApiErrorResponse,
   * ApiResponse, then the HTTP status through resolveTyped. Each step runs only while the
   * message is still null. Otherwise the generic claim text is shown.
   */
  public static ErrorCallback createClaimErrorHandler(AppContext context, Class type)
  {
    return new ErrorCallback()
    {
      @Override
      public void accept(final Object cause, String message)
    {

      // A message passed in is kept as it is. Otherwise ResponseObject is tried first, then
      // ApiResponse, then ServerResponse's status code through resolveTyped. The generic claim
      // text is used when all of them give null.
      if (message == null && cause instanceof ResponseObject)
      {
        message = ((ResponseObject)cause).getErrorMessage();
      }

      if (message == null && cause instanceof ApiResponse)
      {
        message = ((ApiResponse)cause).getErrorMessage();
      }

      if (message == null && cause instanceof ServerResponse)
      {
        message = context.getUserSettings().resolveTyped(((ServerResponse)cause).getStatusCode(), type);
      }

      ErrorDialog.show(null, message == null ? context.getLocalizer().localize("loc_cant_claim_bonus") : message, context.getLocalizer());
    }
    };
  }

  /**
   * True as soon as one claimable bonus is StartMoney or SOI; false when there is no bonus model
   * or no such bonus.
   */
  public static boolean hasStartBonus(AppContext context)
  {
    final var bonusModel =
        ((NrgsUserFunComponent) context.getComponentRegistry().getComponent(NrgsUserFunComponent.COMPONENT_KEY)).getClaimableBonusModel();

    if (bonusModel != null)
    {
      for (ClaimableBonus bonus : bonusModel.getClaimableBonuses())
      {
        if (bonus.type == ClaimableBonus.Type.StartMoney
            || bonus.type == ClaimableBonus.Type.SOI)
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Takes bonuses from the front of the event config's list until one maps to a state, pushes that
   * state with the bonus and returns true; returns false once the list is empty.
   */
  public static boolean claimNextBonus(AppContext context)
  {
    StateMachine ns = context.getStateHolder();

    final var c = (AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
    final var mc = c.getEventConfig();
    final var bonuses = mc.getClaimableBonuses();

    while (bonuses.size() > 0)
    {
      final ClaimableBonus bonus = bonuses.get(0);
      // -1 means no screen: null or unhandled types, and a VideoAdLobby bonus claimed in the
      // background, are dropped and the loop moves on.
      int newState = -1;
      if (bonus.type != null)
      {
        switch (bonus.type)
        {
          case SOI:
          case DOI:
          case StartMoney:
            newState = AppStateRouter.StateType.WELCOME_BONUS;
            break;
          case Stampcard:
          case MemberGetsMember:
          case Link:
          case Leaderboard:
            newState = AppStateRouter.StateType.GENERIC_BONUS;
            break;
          case Generic:
          case LeaderboardV2:
          case Challenge:
            newState = AppStateRouter.StateType.GENERIC_REWARD;
            break;
          case VideoAdLobby:
            final var adStatus = context.getCacheStore().getVideoAdState();
            adStatus.refresh();

            // With consent accepted the video ad bonus is claimed at once without a screen;
            // otherwise the generic bonus screen is pushed.
            if (context.getConsentManager().isAccepted())
            {
              claimBonusWithFlag(bonus, context, null, true).start();
            }
            else
            {
              newState = AppStateRouter.StateType.GENERIC_BONUS;
            }
            break;
          case FirstNewsletterSubscription:
          case Compensation:
            newState = AppStateRouter.StateType.GENERIC_BONUS;
            break;

          case Consent:
            newState = AppStateRouter.StateType.GENERIC_BONUS;
            break;

          case LevelUp:
            newState = AppStateRouter.StateType.LEVEL_UP_BONUS;
            break;
          default:
            break;
        }
      }

      // Removed before any push and the shortened list written back, so each call consumes what it
      // shows: [null type, LevelUp] pushes LEVEL_UP_BONUS and leaves an empty list.
      bonuses.remove(0);
      mc.setClaimableBonuses(bonuses);

      if (newState >= 0)
      {
        ns.push(newState, bonus);
        return true;
      }
    }
    return false;
  }

}

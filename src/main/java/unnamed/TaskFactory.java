package unnamed;

import com.ixledor.gta.app.models.AppModelsProvider;

import com.ixledor.gta.app.usecases.BoosterUseCases;
import com.rennonex.app.core.network.NetworkCallContext;

public class TaskFactory {

  /**
   * finish() is always called, whether or not tracking is supported, so this step never holds up
   * its chain.
   */
  public static CompletionCallback createTrackingTask(
      final ConsentTracker tracker,
      final UserPropertyTracker metrica,
      final ChallengeNotifier challenges) {
    return new CompletionCallback() {
      @Override
      public void process(Object value) {
        if (tracker.isSupported()) {
          TrackingEvent event =
              TrackingEvent.Events.attResult("Start", tracker.getStatus().name());
          metrica.notifyListeners(event);
          // Only an unset consent status queues the consent prompt for the lobby.
          if (tracker.getStatus() == ConsentTracker.Status.NotSet) {
            challenges.post(
                ChallengeNotifier.NotificationType.TRACKING_CONSENT,
                ChallengeNotifier.QueueTarget.LOBBY);
          }
        }
        finish();
      }
    };
  }

  public static AsyncChain<Object, Object[]> createStartupChain(
      AppContext context, UserModel user, ProfileState profile) {
    NrgsApiClient nrgs = context.getGameClient();
    // The fetch and timed coinpack tasks run on AsyncExecutors.DEFAULT. The booster chain uses allOf
    // and reduces its result with asBoolean.
    return AsyncChain.allOnExecutor(
        AsyncExecutors.DEFAULT,
        createFetchTask(nrgs, user),
        PurchaseCallbacks.createTimedCoinpack(context, profile));
  }

  public static CompletionCallback createPurchaseTask(
      NrgsApiClient client, UserModel user, GameCollection games) {
    return new PurchaseTask(client, user, games);
  }

  public static CompletionCallback createFetchTask(NrgsApiClient client, UserModel user) {
    return new FetchTask(client, user);
  }

  public static AsyncChain<Object, Boolean> createBoosterChain(
      AppContext context, UserModel user, ProfileState profile) {
      NrgsApiClient nrgs = context.getGameClient();
      return AsyncChain.allOf(
              createFetchTask(nrgs, user),
              PurchaseCallbacks.coinpack(context, profile),
              PurchaseCallbacks.createTimedCoinpack(context, profile),
              BoosterUseCases.createBoosterTask(
                      nrgs, profile, context.getUserSettings(), null, context.getAppSettings().getBoosterConfig()))
              .asBoolean();
    }

  public static AsyncChain<Object, Object[]> createLoadChain(
      AppContext context, UserModel user, ProfileState profile) {
    // Load and refresh share the booster chain and differ only in isRefresh passed to the data
    // chain.
    return createBoosterChain(context, user, profile).then(createDataChain(context, false));
  }

  public static AsyncChain<Object, Object[]> createDataChain(
      AppContext context, boolean isRefresh) {
    // Components are looked up by key and cast when the chain is built. A wrong registration
    // throws ClassCastException here, before any task runs.
    ComponentRegistry componentHolder = context.getComponentRegistry();
    QuestComponent qp = (QuestComponent) componentHolder.getComponent(QuestComponent.COMPONENT_KEY);
    AppModelsProvider categoryState =
        ((AppStateRouter) componentHolder.getComponent(AppStateRouter.COMPONENT_KEY))
            .getModels();
    ListSource listSource = categoryState.getSideQuestModel();
    GameHost gameHost = (GameHost) componentHolder.getComponent(GameHost.COMPONENT_KEY);
    GameCollection modelsFilter = gameHost.getModelsFilter();
    // There are three stages: the quest start task, then three loaders together, then the package
    // and booster loaders.
    return AsyncChain.self(qp.fetchEvents())
        .thenAll(
            isRefresh
                ? qp.createDailyBonusLoader()
                : qp.createTimeBonusLoader(),
            PackageLoaders.create(context, listSource, modelsFilter),
            RoomListUtils.createRoomListLoader(context.getGameClient(), modelsFilter))
        .thenAll(qp.createPackageLoader(), qp.createBoosterLoader());
  }

  public static CompletionCallback createLoadTask(NrgsApiClient client, MenuComponent menu) {
    return new LoadTask(client, menu);
  }

  public static CompletionCallback createSyncTask(NrgsApiClient client, UserModel user) {
    return new SyncTask(client, user);
  }

  /**
   * The player's data after the startup login: the player's state (user id, nickname, balance,
   * level), then the level details.
   */
  public static CompletionCallback fetchPlayerData(NrgsApiClient client, UserModel user) {
    return AsyncChain.self(LoginApi.loadUser(client, user)).then(createSyncTask(client, user)).toTask();
  }

  public static AsyncChain<Object, Object[]> createRefreshChain(
      AppContext context, UserModel user, ProfileState profile) {
    return createBoosterChain(context, user, profile).then(createDataChain(context, true));
  }

  /** The jackpots for the player's max bet, when the max bet changed. */
  public static CompletionCallback createMaxBetTask(NrgsApiClient client, UserModel user, GameCollection games) {
    return createPurchaseTask(client, user, games);
  }

  /** The player's deposit and purchase counts, on the lobby's first resume. */
  public static CompletionCallback createFirstRunTask(NrgsApiClient client, UserModel user) {
    return createFetchTask(client, user);
  }

  /** The player's level details. */
  public static CompletionCallback createLevelInfoTask(NrgsApiClient client, UserModel user) {
    return createSyncTask(client, user);
  }

  public static CompletionCallback createUserTask(NrgsApiClient client, UserModel user) {
    return createSyncTask(client, user);
  }

  /** The time bonus values of the menu. */
  public static CompletionCallback createMenuTask(NrgsApiClient client, MenuComponent menu) {
    return createLoadTask(client, menu);
  }

  /** The player's shop and bonus data after a login. */
  public static AsyncChain<Object, Object[]> createProfileTask(AppContext context, UserModel user, ProfileState profile) {
    return createLoadChain(context, user, profile);
  }

  /** The player's shop and bonus data again after a registration. */
  public static AsyncChain<Object, Object[]> createRegistration(AppContext context, UserModel user, ProfileState profile) {
    return createRefreshChain(context, user, profile);
  }

  /** After the welcome step has registered the player: as createRegistration. */
  public static AsyncChain<Object, Object[]> createInitialSync(AppContext context, UserModel user, ProfileState profile) {
    return createRegistration(context, user, profile);
  }

  /** The player's state (balance, level) after a purchase. */
  public static CompletionCallback syncUser(NrgsApiClient client, UserModel user) {
    return LoginApi.createUserStateRequest(client, user, true, true);
  }

  /** The menu's time bonus values again, e.g. after a booster changed them. */
  public static CompletionCallback refreshMenu(NrgsApiClient client, MenuComponent menu) {
    return createLoadTask(client, menu);
  }

  public static CompletionCallback createTask(NrgsApiClient client, MenuComponent menu) {
    return createLoadTask(client, menu);
  }

  /** The player's shop and bonus data again, e.g. after a purchase. */
  public static AsyncChain<Object, Object[]> refreshProfile(AppContext context, UserModel user, ProfileState profile) {
    return createRefreshChain(context, user, profile);
  }

  /**
   * The shop's offers on startup: its coinpacks and its timed coinpacks (the special deals), fetched
   * together into the catalog.
   */
  public static AsyncChain<Object, Object[]> fetchShopPromotions(
      AppContext context, UserPropertyTracker tracker, ProfileState catalog) {
    return AsyncChain.allOf(
        PurchaseCallbacks.coinpack(context, catalog),
        PurchaseCallbacks.createTimedCoinpack(context, catalog));
  }

  /**
   * Fetches the player's notifications and queues each for the lobby, where it is shown as a VIP
   * notification. Finishes whatever the fetch answers, so it never holds up startup.
   */
  public static CompletionCallback checkNotifications(
      final NrgsApiClient client, final UserPropertyTracker tracker, final ChallengeNotifier notifier) {
    return new CompletionCallback() {
      @Override
      public void process(Object value) {
        client.getNotifications(new ResponseCallback() {
          @Override
          public void onResponse(ServerResponse response) {
            if (response instanceof NotificationsResponse && response.getStatusCode() == NetworkCallContext.HTTP_OK
                && ((NotificationsResponse) response).notifications != null) {
              for (NotificationData data : ((NotificationsResponse) response).notifications) {
                notifier.postMessage(
                    ChallengeNotifier.NotificationType.VIP_NOTIFICATION,
                    new VipNotification(data.notificationId, data.type, data.title, data.body, data.parameters),
                    ChallengeNotifier.QueueTarget.LOBBY);
              }
            }
            complete();
          }
        }, null);
      }
    };
  }
}

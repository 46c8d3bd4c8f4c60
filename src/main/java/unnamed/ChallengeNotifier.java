/*
 * Keyed data model for a lobby message queue and a game message queue, plus deep-link fields,
 * icon-download flags, startup count, app version and game error text. The constructor registers
 * each key with its type, persistent ones through addPersistent, and seeds both queues with empty
 * PriorityBlockingQueues. Every queue operation holds the instance lock while it reads the queue,
 * changes it or builds a replacement, and writes it back with
 * beginTransaction().put(...).commit(). Messages come out in NotificationType declaration order,
 * and many public methods only forward to post, postMessage, pollMessage, clearQueue,
 * removeMessages or setDeepLinkInfo.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

import java.util.concurrent.PriorityBlockingQueue;

public class ChallengeNotifier extends DataModel {
   private static final String ICON_DOWNLOAD_CONSENT = "iconDownloadConsent";
   private static final String ICON_DOWNLOAD_LOBBY_TRIGGER = "iconDownloadLobbyTrigger";
   public static final String LOBBY_MESSAGE_QUEUE = "lobbyMessageQueue";
   public static final String GAME_MESSAGE_QUEUE = "gameMessageQueue";
   public static final String PREPARE_SETTINGS = "prepareSettings";
   public static final String PREPARE_TIMED_BONUS = "prepareTimedBonus";
   public static final String MODEL_KEY = "GtaModel";
   public static final String STARTUP_COUNT = "appStartupCount";
   public static final String DEEP_LINK_TARGET = "linkTarget";
   public static final String DEEP_LINK_VALUE = "linkValue";
   public static final String DEEP_LINK_NRGS_TOKEN = "linkNrgsToken";
   public static final String ADJUST_DEEPLINK = "adjustLink";
   public static final String GTC_HTML = "gtcHtml";
   public static final String APP_VERSION = "appVersion";
   public static final String GAME_ERROR_MSG = "gameErrorMsg";

   public ChallengeNotifier(ConfigSource config) {
      super(MODEL_KEY, config);
      this.add(PREPARE_SETTINGS, Boolean.class);
      this.add(PREPARE_TIMED_BONUS, Boolean.class);
      this.add(GTC_HTML, String.class);
      this.addPersistent(APP_VERSION, String.class);
      this.add(GAME_ERROR_MSG, String.class);
      this.add(LOBBY_MESSAGE_QUEUE, PriorityBlockingQueue.class);
      // Seeding here lets every queue method cast and iterate the stored queue without a null
      // check; the game queue below is seeded the same way.
      this.set(LOBBY_MESSAGE_QUEUE, new PriorityBlockingQueue());
      this.add(GAME_MESSAGE_QUEUE, PriorityBlockingQueue.class);
      this.set(GAME_MESSAGE_QUEUE, new PriorityBlockingQueue());
      this.add(DEEP_LINK_TARGET, String.class);
      this.add(DEEP_LINK_VALUE, String.class);
      this.add(DEEP_LINK_NRGS_TOKEN, String.class);
      this.add(ADJUST_DEEPLINK, String.class);
      this.addPersistent(STARTUP_COUNT, Integer.class);
      this.addPersistent(ICON_DOWNLOAD_CONSENT, Boolean.class);
      this.addPersistent(ICON_DOWNLOAD_LOBBY_TRIGGER, Boolean.class);
   }

   /**
    * Stores a new empty queue instead of emptying the old one, so a queue object read earlier
    * keeps its messages.
    */
   public void clearQueue(QueueTarget target) {
      synchronized (this) {
         this.beginTransaction().put(this.getQueueKey(target), new PriorityBlockingQueue()).commit();
      }
   }

   /**
    * Builds a new queue from every message whose type differs and stores it in place of the old
    * one. For example, a lobby queue holding DAILY_BONUS, PROMOTION and DAILY_BONUS keeps only
    * PROMOTION after removing DAILY_BONUS.
    */
   public void removeMessages(NotificationType messageType, QueueTarget target) {
      synchronized (this) {
         PriorityBlockingQueue queue = (PriorityBlockingQueue)this.get(this.getQueueKey(target));
         PriorityBlockingQueue newQueue = new PriorityBlockingQueue();

         // Iteration order is not priority order, but each add places the message by compareTo, so
         // the new queue is correctly ordered.
         for (ChallengeNotifier.QueuedMessage message : (PriorityBlockingQueue<ChallengeNotifier.QueuedMessage>)queue) {
            if (message.type != messageType) {
               newQueue.add(message);
            }
         }

         this.beginTransaction().put(this.getQueueKey(target), newQueue).commit();
      }
   }

   public String getAdjustLink() {
      return this.get(ADJUST_DEEPLINK, null);
   }

   public int getStartupCount() {
      // A count that was never stored reads as 0.
      return this.get(STARTUP_COUNT, Integer.valueOf(0)).intValue();
   }

   public String getDeepLinkNrgsToken() {
      return this.get(DEEP_LINK_NRGS_TOKEN, null);
   }

   public String getDeepLinkTarget() {
      return this.get(DEEP_LINK_TARGET, null);
   }

   public String getDeepLinkValue() {
      return this.get(DEEP_LINK_VALUE, null);
   }

   /**
    * Returns the data of the first matching message that iteration reaches, which need not be the
    * one polled first. It returns null both when no message matches and when the match carries
    * null data.
    */
   public Object getMessageData(NotificationType messageType, QueueTarget target) {
      synchronized (this) {
         for (ChallengeNotifier.QueuedMessage message : (PriorityBlockingQueue<ChallengeNotifier.QueuedMessage>)this.get(this.getQueueKey(target))) {
            if (message.type == messageType) {
               return message.data;
            }
         }
         return null;
      }
   }

   public String getGameErrorMsg() {
      return (String)this.get(GAME_ERROR_MSG);
   }

   /**
    * Switches on the ordinal, so GAME (ordinal 1) maps to the game key and LOBBY (0) to the lobby
    * key; reordering QueueTarget would swap the queues.
    */
   public final String getQueueKey(QueueTarget target) {
      switch(target.ordinal()) {
      case 1:
         return GAME_MESSAGE_QUEUE;
      default:
         return LOBBY_MESSAGE_QUEUE;
      }
   }

   public boolean isIconDownloadConsent() {
      // Consent reads as true when it was never stored; isIconDownloadConfirmed below reads false
      // in that case.
      return this.get(ICON_DOWNLOAD_CONSENT, Boolean.TRUE).booleanValue();
   }

   public boolean isIconDownloadLobbyTrigger() {
      return this.get(ICON_DOWNLOAD_LOBBY_TRIGGER, Boolean.FALSE).booleanValue();
   }

   /**
    * Removes the least message by compareTo, i.e. the earliest-declared type, or returns null when
    * the queue is empty. The same queue object is written back so the removal also goes through a
    * commit.
    */
   public ChallengeNotifier.QueuedMessage pollMessage(QueueTarget target) {
      synchronized (this) {
         PriorityBlockingQueue queue = (PriorityBlockingQueue)this.get(this.getQueueKey(target));
         ChallengeNotifier.QueuedMessage result = (ChallengeNotifier.QueuedMessage)queue.poll();
         this.beginTransaction().put(this.getQueueKey(target), queue).commit();
         return result;
      }
   }

   public void post(NotificationType messageType, QueueTarget target) {
      this.postMessage(messageType, null, target);
   }

   /**
    * A null type skips the persistent check and is always added. Posting RATE_THE_APP twice to
    * LOBBY leaves one entry; posting DAILY_BONUS twice leaves two. The nested hasMessage call
    * takes the same lock again, which Java monitors allow.
    */
   public void postMessage(NotificationType messageType, Object data, QueueTarget target) {
      synchronized (this) {
         PriorityBlockingQueue queue = (PriorityBlockingQueue)this.get(this.getQueueKey(target));
         // persistent types are queued at most once per queue
         if (messageType == null || !messageType.isPersistent() || !this.hasMessage(messageType, target)) {
            queue.add(new ChallengeNotifier.QueuedMessage(messageType, data));
            this.beginTransaction().put(this.getQueueKey(target), queue).commit();
         }
      }
   }

   /**
    * Chooses GAME when the state machine contains the GAME state and LOBBY otherwise. When there
    * is no engine or no state machine, the message is dropped without notice.
    */
   public void postForCurrentState(NotificationType type) {
      Engine engine = Engine.getInstance();
      if (engine != null) {
         StateMachine machine = engine.getStateMachine();
         if (machine != null) {
            ChallengeNotifier.QueueTarget target = machine.containsStateId(AppStateRouter.StateType.GAME)?ChallengeNotifier.QueueTarget.GAME:ChallengeNotifier.QueueTarget.LOBBY;
            this.post(type, target);
         }
      }

   }

   public boolean hasMessage(NotificationType messageType, QueueTarget target) {
      synchronized (this) {
         for (ChallengeNotifier.QueuedMessage message : (PriorityBlockingQueue<ChallengeNotifier.QueuedMessage>)this.get(this.getQueueKey(target))) {
            if (message.type == messageType) {
               return true;
            }
         }
         return false;
      }
   }

   public void setAdjustLink(String link) {
      this.beginTransaction().put(ADJUST_DEEPLINK, link).commit();
   }

   public void setStartupCount(int n) {
      this.beginTransaction().put(STARTUP_COUNT, n).commit();
   }

   public void setAppVersion(String version) {
      this.beginTransaction().put(APP_VERSION, version).commit();
   }

   /**
    * Two separate commits store the target before the value, so a reader between them can see the
    * new target with the old value.
    */
   public void setDeepLinkInfo(String target, String value) {
      Logger.log("[BRANCH.IO] - setDeepLinkInfo target: " + target + " value: " + value);
      this.beginTransaction().put(DEEP_LINK_TARGET, target).commit();
      this.beginTransaction().put(DEEP_LINK_VALUE, value).commit();
   }

   public void setDeepLinkNrgsToken(String token) {
      this.beginTransaction().put(DEEP_LINK_NRGS_TOKEN, token).commit();
   }

   public void setGameErrorMsg(String gameErrorMsg) {
      this.beginTransaction().put(GAME_ERROR_MSG, gameErrorMsg).commit();
   }

   public void setIconDownloadConsent(boolean iconDownloadConsent) {
      this.beginTransaction().put(ICON_DOWNLOAD_CONSENT, iconDownloadConsent).commit();
   }

   /**
    * Sets the trigger only to true; nothing in this class resets it.
    */
   public void setIconDownloadLobbyTrigger() {
      this.beginTransaction().put(ICON_DOWNLOAD_LOBBY_TRIGGER, Boolean.TRUE).commit();
   }

   // Callers' names for the queue and flag methods above.
   public void show(NotificationType messageType, QueueTarget target) {
      this.post(messageType, target);
   }

   public void schedule(NotificationType messageType, QueueTarget target) {
      this.post(messageType, target);
   }

   public void updateStage(NotificationType messageType, QueueTarget target) {
      this.post(messageType, target);
   }

   public void showWithData(NotificationType messageType, Object data, QueueTarget target) {
      this.postMessage(messageType, data, target);
   }

   public void showWithValue(NotificationType messageType, Object data, QueueTarget target) {
      this.postMessage(messageType, data, target);
   }

   public ChallengeNotifier.QueuedMessage next(QueueTarget target) {
      return this.pollMessage(target);
   }

   /**
    * Replaces the target's queue with an empty one, discarding every pending message in it.
    */
   public void activate(QueueTarget target) {
      this.clearQueue(target);
   }

   /**
    * Removes every queued message of the given type, as dismiss does.
    */
   public void clear(NotificationType messageType, QueueTarget target) {
      this.removeMessages(messageType, target);
   }

   public void dismiss(NotificationType messageType, QueueTarget target) {
      this.removeMessages(messageType, target);
   }

   /**
    * Empties both queues, each in its own transaction.
    */
   public void clear() {
      for (QueueTarget target : QueueTarget.getAll()) {
         this.clearQueue(target);
      }
   }

   /** The deep link action waiting to be run, or null. */
   public String getPendingAction() {
      // Returns whatever target setDeepLinkInfo, trackEvent or show(String, String) last stored.
      return this.getDeepLinkTarget();
   }

   /**
    * Stores the pair as deep-link target and value.
    */
   public void trackEvent(String action, String value) {
      this.setDeepLinkInfo(action, value);
   }

   /** 1 once the lobby has triggered the icon download prompt, else 0. */
   public int getIconDownloadState() {
      return this.isIconDownloadLobbyTrigger() ? 1 : 0;
   }

   /**
    * Unlike isIconDownloadConsent, this and isIconDownloadDeclined both return false when consent
    * was never stored.
    */
   public boolean isIconDownloadConfirmed() {
      return Boolean.TRUE.equals(this.get(ICON_DOWNLOAD_CONSENT, null));
   }

   public boolean isIconDownloadDeclined() {
      return Boolean.FALSE.equals(this.get(ICON_DOWNLOAD_CONSENT, null));
   }

   /**
    * Inner class, so each message holds a reference to its ChallengeNotifier. Its fields must not
    * change while the message is queued, because the queue places it by compareTo only when it is
    * added.
    */
   public class QueuedMessage implements Comparable<QueuedMessage> {
      public ChallengeNotifier.NotificationType type;
      public Object data;

      public QueuedMessage(ChallengeNotifier.NotificationType messageType, Object data) {
         this.type = messageType;
         this.data = data;
      }

      @Override
      public int compareTo(ChallengeNotifier.QueuedMessage other) {
         // Equal types compare as 0, a null type sorts after any non-null one, and otherwise
         // declaration order decides. For example, DAILY_BONUS (ordinal 1) against PROMOTION
         // (ordinal 14) gives a negative result, so DAILY_BONUS is polled first.
         int delta = this.type == other.type ? 0 : this.type == null ? 1 : other.type == null ? -1 : this.type.compareTo(other.type);
         // Ties are broken by data only when both data values are non-null and this one is
         // Comparable; otherwise equal-type messages have no fixed order.
         if(delta == 0 && this.data != null && other.data != null && this.data instanceof Comparable) {
            delta = ((Comparable)this.data).compareTo(other.data);
         }

         return delta;
      }
   }

   /**
    * Declaration order sets queue priority, and the persistent flag, true for six types, makes
    * postMessage keep at most one message of that type per queue.
    */
   public static enum NotificationType {
      FREE_SPIN_PACKAGE_FINISHED(false),
      DAILY_BONUS(false),
      WHATS_NEW(false),
      STAMP_COLLECTED(true),
      CLAIMABLE_BONUS(false),
      NEW_TIMED_COINPACK_STAGE(false),
      CHALLENGE_COMPLETE(false),
      PUSH_NOTIFICATIONS(false),
      PENDING_PURCHASE_SUCCESS(false),
      PENDING_PURCHASE_FAILURE(false),
      GAME_ERROR(false),
      UPGRADE_ACCOUNT_REMINDER(false),
      UNFINISHED_SESSION(false),
      TRACKING_CONSENT(true),
      PROMOTION(false),
      GAMELIST_LOADING_ERROR(false),
      VIP_NOTIFICATION(false),
      BOOSTER_EXPIRED(true),
      RATE_THE_APP(true),
      CONSENT_REMINDER(true),
      ICON_DOWNLOAD_CONFIRMATION(true),
      RACES_REWARD(false);

      public final boolean persistent;

      /**
       * Builds a new array of all 22 constants in declaration order each call; any new constant
       * must be added here as well.
       */
      public static NotificationType[] getAll() {
         return new NotificationType[]{FREE_SPIN_PACKAGE_FINISHED, DAILY_BONUS, WHATS_NEW, STAMP_COLLECTED, CLAIMABLE_BONUS, NEW_TIMED_COINPACK_STAGE, CHALLENGE_COMPLETE, PUSH_NOTIFICATIONS, PENDING_PURCHASE_SUCCESS, PENDING_PURCHASE_FAILURE, GAME_ERROR, UPGRADE_ACCOUNT_REMINDER, UNFINISHED_SESSION, TRACKING_CONSENT, PROMOTION, GAMELIST_LOADING_ERROR, VIP_NOTIFICATION, BOOSTER_EXPIRED, RATE_THE_APP, CONSENT_REMINDER, ICON_DOWNLOAD_CONFIRMATION, RACES_REWARD};
      }

      private NotificationType(boolean persistent) {
         this.persistent = persistent;
      }

      public final boolean isPersistent() {
         return this.persistent;
      }
   }

   /**
    * getQueueKey relies on the declaration order of these constants.
    */
   public static enum QueueTarget {
      LOBBY,
      GAME;

      public static ChallengeNotifier.QueueTarget[] getAll() {
         return new ChallengeNotifier.QueueTarget[]{LOBBY, GAME};
      }
   }

   /** The name CrmActionUseCases uses for setDeepLinkInfo (null, null drops the pending link). */
   public void show(String target, String value) {
      this.setDeepLinkInfo(target, value);
   }
}

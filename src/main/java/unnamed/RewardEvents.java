package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The RateApp model keeps track of whether the "Rate The App" feature has been invoked and seen
 */
public class RewardEvents extends DataModel {
    /** This constant holds the name of this model. */
    public static final String MODEL_KEY = "RateAppModel";

    /**
     * Keys of the stored fields. All except SCREEN_CAN_BE_TRIGGERED are registered with
     * addPersistent.
     */
    private static final String LAST_RUN_APP_VERSION = "last_run_app_version";
    private static final String SCREEN_CAN_BE_TRIGGERED = "screen_can_be_triggered";
    private static final String SCREEN_HAS_BEEN_SEEN = "screen_has_been_seen";
    private static final String NUM_COMPLETED_MILESTONES = "num_complete_milestones";
    private static final String LAST_GAME_START_DATE = "last_game_start_date";
    private static final String GAME_STARTS_NUM_DAYS_IN_A_ROW = "game_starts_num_days_in_a_row";
    private static final String USER_CLICKED_LATER_DATE = "user_clicked_later_date";
    
    public Platform platform;
    
    public AppConfig config;
    /**
     * Creates a new instance of this model.
     * 
     * @param n The configuration source of this model
     */
    public RewardEvents(ConfigSource n) {
        super(MODEL_KEY, n);
        
        addPersistent(LAST_RUN_APP_VERSION, String.class);
        add(SCREEN_CAN_BE_TRIGGERED, Boolean.class);
        addPersistent(SCREEN_HAS_BEEN_SEEN, Boolean.class);
        addPersistent(NUM_COMPLETED_MILESTONES, Integer.class);        
        addPersistent(LAST_GAME_START_DATE, Long.class);
        addPersistent(GAME_STARTS_NUM_DAYS_IN_A_ROW, Integer.class);
        addPersistent(USER_CLICKED_LATER_DATE, Long.class);        
    }    
    
    /**
     * Compute how many days are in between two dates
     * 
     * @param a earlier date
     * @param b later date
     * @return the number of days between a and b, or 0 if a is after b
     */
    public static int daysBetween(GregorianCalendar a, GregorianCalendar b) {
        // Counts calendar-day changes, not 24-hour spans, in the calendars' time zone. Example:
        // day 365 of a 365-day year to day 2 of the next year gives 2.
        if (a.getTimeInMillis() > b.getTimeInMillis()) {
            return 0;
        }

        int aYear = a.get(Calendar.YEAR);
        int bYear = b.get(Calendar.YEAR);
        int aDays = a.get(Calendar.DAY_OF_YEAR);
        int bDays = b.get(Calendar.DAY_OF_YEAR);

        if (aYear < bYear) {
            for (int year = bYear - 1; year >= aYear; year--) {
                // Moves a's day-of-year into b's year by subtracting the length of each year from
                // aYear to bYear - 1.
                aDays -= a.isLeapYear(year) ? 366 : 365;
            }
        }

        return bDays - aDays;
    }
    
    /**
     * @param version a version string
     * @return the part of the version string left of the last dot, or null
     */
    public String parentOf(String version) {
        if (version == null) {
            return null;
        }
        
        // Example: "3.2.1" gives "3.2"; a version with no dot gives null.
        int lastDotIndex = version.lastIndexOf('.');
        if (lastDotIndex >= 0) {
            return version.substring(0, lastDotIndex);
        } else {
            return null;
        }
    }
    
    /**
     * Informs the model that an app has been started
     * 
     * @param platform Android or iOS, needed for different behaviour
     * @param forceSeen whether the seen state and the progress are reset regardless of version and platform
     */
    public void onAppLaunched(String version, Platform platform, boolean forceSeen) {
        this.platform = platform;
        
        String currentMajor = parentOf(version);
        String lastMajor = parentOf(get(LAST_RUN_APP_VERSION, null));

        ModelTransaction transaction = beginTransaction();            

        // Resets on any platform when forceSeen is set. On iOS it also resets when there is no
        // earlier parent version or it differs. "3.2.1" to "3.2.5" keeps the progress, and dotless
        // versions reset on every launch.
        if (forceSeen || (platform == Platform.ios && (lastMajor == null || !lastMajor.equals(currentMajor)))) {
            transaction.put(SCREEN_HAS_BEEN_SEEN, false).put(USER_CLICKED_LATER_DATE, null);
            resetProgress(transaction);
        }
        
        // Written after the check, so the next launch compares against this version.
        transaction.put(LAST_RUN_APP_VERSION, version).commit();                
    }
    
    /**
     * Return whether no "later" click is recorded or its time-out interval has already passed
     * @param currentTime the current time to compare against
     * @return false if a "later" click is recorded and no configuration is set
     */
    public boolean isLaterExpired(long currentTime) {
        Long since = (Long) get(USER_CLICKED_LATER_DATE);
        if (since == null) {
            return true;
        }
        
        // Once a "later" click is recorded, it never expires while no configuration is set.
        if (config == null) {
            return false;
        }
        
        long dt = currentTime - since;
        // Example: 30 minutes gives 1,800,000 ms.
        long minTime = config.getRateTheAppLaterDurationInMinutes() * 60000L;
        return dt >= minTime;
    }
    
    /**
     * Records that the screen has been displayed
     */
    public void markSeen() {
        beginTransaction().put(SCREEN_HAS_BEEN_SEEN, true).commit();
    }
    
    public final ModelTransaction resetProgress(ModelTransaction transaction) {
        // The streak restarts at 1, counting today. A last start of 0 makes the next onGameStarted
        // see a gap of many days, so the streak stays at 1.
        return transaction.put(NUM_COMPLETED_MILESTONES, 0)
            .put(GAME_STARTS_NUM_DAYS_IN_A_ROW, 1)
            .put(LAST_GAME_START_DATE, 0)
            .put(SCREEN_CAN_BE_TRIGGERED, false);
    }
    
    /**
     * Sets the game configuration 
     * @param config the applied configuration
     */
    public void setConfig(AppConfig config) {
        this.config = config;
    }

    /**
     * Notifies the game model of a score change
     * @param score the current score
     */
    public void onScoreChanged(double score) {
        // setConfig must have been called first. This method, onMilestoneCompleted and
        // onGameStarted use config without a check.
        if (score >= config.getRateTheAppGameSessionWinFactor()) {
            markTriggerable();
        }
    }
    
    public void enable() {
        markTriggerable();
    }

    /**
     * Records that the screen can be triggered
     */
    public final void markTriggerable() {
        beginTransaction().put(SCREEN_CAN_BE_TRIGGERED, true).commit();
    }
    
    /**
     * Notifies the model that the user has clicked "later"
     * @param currentTime the time of the click
     */
    public void recordLaterClick(long currentTime) {
        ModelTransaction transaction = beginTransaction().put(USER_CLICKED_LATER_DATE, currentTime);
        resetProgress(transaction);
        transaction.commit();
    }
    
    /** 
     * Notifies the model that a milestone in the game has been completed
     */
    public void onMilestoneCompleted() {
        int numberCompleted = get(NUM_COMPLETED_MILESTONES, 0);
        numberCompleted++;
        
        beginTransaction().put(NUM_COMPLETED_MILESTONES, numberCompleted).commit();
        // Compared after the new count is written, so reaching the threshold exactly triggers.
        if (numberCompleted >= config.getRateTheAppMilestoneThreshold()) {
            markTriggerable();
        }
    }

    /**
     * Notifies the model that a game has been started
     * @param currentTime the current time
     */
    public void onGameStarted(long currentTime) {
        long lastGameStart = get(LAST_GAME_START_DATE, 0L);
        GregorianCalendar calendar0 = (GregorianCalendar) GregorianCalendar.getInstance();
        calendar0.setTimeInMillis(lastGameStart);
        
        GregorianCalendar calendar1 = (GregorianCalendar) GregorianCalendar.getInstance();
        calendar1.setTimeInMillis(currentTime);
        
        int dt = daysBetween(calendar0, calendar1);
        // A second start on the same calendar day, or a time before the last start, changes
        // nothing.
        if (dt == 0) {
            return;
        }
        
        ModelTransaction transaction = beginTransaction();
        transaction.put(LAST_GAME_START_DATE, currentTime);
        // A start on the next calendar day extends the streak; a longer gap restarts it at 1.
        if (dt == 1) {
            int gameStartsNumDaysInARow = get(GAME_STARTS_NUM_DAYS_IN_A_ROW, 1);
            transaction.put(GAME_STARTS_NUM_DAYS_IN_A_ROW, gameStartsNumDaysInARow + 1);
        } else {
            transaction.put(GAME_STARTS_NUM_DAYS_IN_A_ROW, 1);
        }
        transaction.commit();
        
        int gameStartsNumDaysInARow = get(GAME_STARTS_NUM_DAYS_IN_A_ROW, 1);
        if (gameStartsNumDaysInARow >= config.getRateTheAppGameStartsThreshold()) {
            markTriggerable();
        }
    }
    
    /**
     * Checks if the rate the app screen should be shown
     * 
     * @return whether the screen should be shown
     */
    public boolean shouldShow() {
        boolean canBeShown = get(SCREEN_CAN_BE_TRIGGERED, false);
        boolean hasBeenSeen = get(SCREEN_HAS_BEEN_SEEN, false);
        boolean laterExpired = isLaterExpired(System.currentTimeMillis());
        // Without a configuration the triggers count as enabled.
        boolean enabled = config == null || AppConfig.FeatureState.ON.equals(config.getRateTheAppTriggersEnabled());
        // Shown only when triggered, not yet seen, not deferred by an unexpired "later" click, and
        // enabled.
        return enabled && canBeShown && !hasBeenSeen && laterExpired;
    }

    /** A mega win makes the screen triggerable. */

    /** The time a game was last played counts as a game start of that day. */

    /** Forgets the seen state, the "later" click and the progress, as for a new user. */
    public void reset() {
        ModelTransaction transaction = beginTransaction().put(SCREEN_HAS_BEEN_SEEN, false).put(USER_CLICKED_LATER_DATE, null);
        resetProgress(transaction);
        transaction.commit();
    }

    /** The player rated the app: the screen counts as seen and is not shown again. */

    /** The player chose "later" at the given time. */

}

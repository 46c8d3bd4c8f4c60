/*
 * Holds the int keys that StartupSequence registers its startup steps under, and which its
 * proceed, restart and continue methods pass to changeState or step to pick a step.
 */
package unnamed;

/**
 * Ids are assigned in declaration order when the class loads. They depend on IdGenerator calls
 * made earlier, so don't store or hard-code them.
 */
public class StartupStep
{
	/**
	 * The entry step: proceed enters it when no step has run yet, and restart returns to it after
	 * clearing the finished flag.
	 */
	public static final int CONFIGURE_UPDATE = IdGenerator.nextId();
	public static final int WAIT_FOR_DEVICE_ALIAS = IdGenerator.nextId();
	public static final int FETCH_GEO_IP = IdGenerator.nextId();
	public static final int FETCH_SETTINGS = IdGenerator.nextId();
	public static final int CHECK_MAINTENANCE = IdGenerator.nextId();
	public static final int DOWNLOAD_THEME_ASSETS = IdGenerator.nextId();
	public static final int FETCH_APP_NEWS = IdGenerator.nextId();
	public static final int INIT_DOWNLOADER = IdGenerator.nextId();
	public static final int FETCH_GAME_LIST = IdGenerator.nextId();
	public static final int LOGIN = IdGenerator.nextId();
	public static final int FETCH_LAST_PLAYED_GAMES = IdGenerator.nextId();
	public static final int FETCH_PROMOTIONS = IdGenerator.nextId();
	public static final int ASK_FOR_USER_CONSENT = IdGenerator.nextId();
	public static final int FETCH_DAILYBONUS = IdGenerator.nextId();
	public static final int RESUME_PURCHASE = IdGenerator.nextId();
	public static final int FETCH_TIMED_BONUS = IdGenerator.nextId();
	public static final int FETCH_JACKPOTSLOTS = IdGenerator.nextId();
	/**
	 * continueAfterSizeCheck looks this step up to go on past a failed size check.
	 */
	public static final int FETCH_GAME_ICON_DOWNLOAD_SIZE = IdGenerator.nextId();
	/**
	 * continueAfterIconDownload either proceeds past this step or re-enters it with the step's own
	 * loader.
	 */
	public static final int DOWNLOAD_GAME_ICONS = IdGenerator.nextId();
	public static final int UNFINISHED_SESSION = IdGenerator.nextId();
}

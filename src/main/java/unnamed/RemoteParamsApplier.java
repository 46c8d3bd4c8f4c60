/*
 * Two static helpers that act only when their input is non-null, and whose boolean result reports
 * whether they did anything.
 */
package unnamed;

import java.util.Hashtable;

public class RemoteParamsApplier
{
	public static boolean applyParameters(UserModel user, GameCollection gameCollection, AppConfig appConfig, ChannelListener paramReceiver, LastPlayedGames paramBundle) {
		if(paramBundle != null) {
			// The array keeps the bundle's order: slot i is built from games.get(i) and holds that
			// entry's gameId and lastStartDate.
			RoomOrderEntry[] lastGamesInRooms = new RoomOrderEntry[paramBundle.games.size()];
			for(int i=0; i<paramBundle.games.size(); i++) {
				GameEntry p = (GameEntry) paramBundle.games.get(i);
				lastGamesInRooms[i] = new RoomOrderEntry(p.gameId, p.lastStartDate);
			}

			//set the newly updated room.game values, apply changes and notify
			user.setLastPlayedGames(lastGamesInRooms);

			// The user is updated before the listener is notified, and room ordering is refreshed
			// last, only when rooms are supported.
			paramReceiver.onDataSent(gameCollection, lastGamesInRooms);

			//Update rooms as well
			if (appConfig.isRoomsSupported()) {
				RoomListUtils.updateLastPlayedRoom(gameCollection, lastGamesInRooms);
			}
			return true;
		}
		return false;
	}

	public static boolean sendTrackingEvent(String eventType, AppConfig appConfig, Hashtable<String, Object> properties) {
		if(properties != null) {
			// The package simple name serves as the game id, and a missing app type is passed on
			// as null rather than as text.
			String gameId = appConfig.getPackageSimpleName();
			AppConfig.AppType appType = appConfig.getAppType();
			String appTypeStr = appType != null ? appType.toString() : null;
			PropertyUtils.applyLocalizedValues(appConfig, appTypeStr, gameId, eventType, properties);
			return true;
		}
		return false;
	}
}

/*
 * Looks for an unfinished session whose game matches the current game in the session record. On a
 * match it marks the record resumable, stores the session id, clears the pending game id to -1 and
 * completes the loader with the matched game id. With no match or a null result it completes with
 * 0.
 */
package unnamed;

import com.ixledor.gta.app.states.StateLobby;

class UnfinishedSessionResultCallback implements SuccessCallback<UnfinishedSessionsResponse> {
	private final UnfinishedSessionLoader loader;

	public UnfinishedSessionResultCallback(UnfinishedSessionLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(UnfinishedSessionsResponse result) {
		// 0 is the completion value for no match, and also for a null result.
		Integer noSession = 0;
		if (result != null) {
			for (UnfinishedSession session : result.sessions) {
				// Sessions without a game cannot match and are skipped.
				if (session.game == null)
					continue;
				int currentGameId = loader.sessionState.getCurrentGameId();
				int sessionToId = session.game.id;
				if (sessionToId != currentGameId)
					continue;
				// found session for currently open game!
				loader.sessionState.setResumable(true);
				loader.sessionState.setSessionId(session.sessionId);
				loader.sessionState.setPendingGameId(-1);

				// A hint is shown only when the requested gameId is unset (zero or less) or
				// differs from the session's game. In the lobby state it is pushed as an event;
				// elsewhere it is queued as a lobby notification. Example: gameId 0 and session
				// game 7 give SessionRange(0, 7).
				if (loader.gameId <= 0 || loader.gameId != sessionToId) {
					if (loader.stateMachine.getCurrentState() instanceof StateLobby) {
						// show hint
						loader.stateMachine.push(GameHost.UnfinishedSessionEvents.UNFINISHED_SESSION, new RoomListUtils.SessionRange(
								loader.gameId, sessionToId));
					}
					else {
						loader.notifier.showWithData(ChallengeNotifier.NotificationType.UNFINISHED_SESSION,
								new RoomListUtils.SessionRange(loader.gameId, sessionToId),
								ChallengeNotifier.QueueTarget.LOBBY);
					}
				}
				// Complete is called once here; after a match no later call passes
				// noSession.
				loader.complete(sessionToId);
				return;
			}
			loader.complete(noSession);
			return;
		}
		loader.complete(noSession);
	}
}

/*
 * Requests the player's unfinished sessions through a response task from
 * GameHelpers.createResponseTask. It wires UnfinishedSessionResultCallback for success,
 * UnfinishedSessionErrorCallback for errors and onDone as the finalizer, then starts the task.
 * sessionState, gameId, stateMachine and notifier are package-private so the result callback can
 * read them.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

class UnfinishedSessionLoader extends ProgressTask<Integer> {
	private final Runnable onDone;
	private final NrgsApiClient client;
	final StateMachine stateMachine;

	public UnfinishedSessionLoader(NrgsApiClient client, SessionRecord sessionState, int gameId,
			StateMachine stateMachine, ChallengeNotifier notifier, Runnable onDone){
		this.client = client;
		this.sessionState = sessionState;
		this.gameId = gameId;
		this.stateMachine = stateMachine;
		this.notifier = notifier;
		this.onDone = onDone;
	}

	final SessionRecord sessionState;
	final int gameId;
	final ChallengeNotifier notifier;

	@Override
	public void process(Object context) {
		GameHelpers.createResponseTask(client) //
				.setSuccessHandler(new UnfinishedSessionResultCallback(this)) //
				.setErrorHandler(new UnfinishedSessionErrorCallback(this)) //
				.setFinalizer(onDone) //
				.start();
	}
}

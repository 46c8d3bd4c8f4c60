/*
 * Passes the welcome screen's results back to its WelcomeAction: any completed action finishes the
 * step, and an error is forwarded.
 */
package unnamed;

public class WelcomeListener implements ActionDispatcher {
	public final WelcomeAction action;

	public WelcomeListener(WelcomeAction action) {
		this.action = action;
	}

	@Override
	public void onActionComplete(int input, Object obj) {
		WelcomeAction.finishWelcome(action);
	}

	@Override
	public void onActionError(int errorCode, int resultCode, String message) {
		// errorCode is dropped here; only resultCode and message reach accept.
		action.accept(resultCode, message);
	}
}

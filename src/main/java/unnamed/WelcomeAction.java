/*
 * Async step that shows the welcome screen and completes when that screen reports back. replace
 * chooses changeState over pushing the screen on top of the current one.
 */
package unnamed;

public class WelcomeAction extends CompletionCallback {

	public final NrgsUserCoreComponent model;
	public final boolean replace;

	public WelcomeAction(NrgsUserCoreComponent model, boolean replace) {
		super();
		this.model = model;
		this.replace = replace;
	}

	@Override
	public void process(Object obj) {
		final WelcomeListener listener = new WelcomeListener(this);
		if (replace) {
			model.getStateMachine().changeState(NrgsUserCoreComponent.Screens.WELCOME, listener);
		} else {
			model.getStateMachine().push(NrgsUserCoreComponent.Screens.WELCOME, listener);
		}
	}

	/**
	 * Static hook that WelcomeListener uses to complete the step.
	 */
	public static void finishWelcome(WelcomeAction obj) {
		obj.complete();
	}
}

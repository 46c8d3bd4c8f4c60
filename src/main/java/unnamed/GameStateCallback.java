/*
 * Contract a game session uses to drive its UI: messages and dialogs, enabling, pause, volume,
 * time limit, skin, start and close, and kick notices, with the two kick texts as constants.
 */
package unnamed;

public interface GameStateCallback {
	String KICK_REASON_GENERAL = "Kicked from server, reason: ";
	String KICK_REASON_TOO_LITTLE_MONEY = "Kicked: Not enough money";

	void hideDialog();

	void onKicked(String reason);

	void setEnabled(boolean enabled);

	void close();

	void setText(String message);

	void setTimeLimit(long time);

	void setPaused(boolean paused);

	boolean isPaused();

	void setVolume(float volume);

	void hide();

	void start();

	void setSkin(String skin);

	boolean isRunning();

	void showMessage(String value1, String value2);
}

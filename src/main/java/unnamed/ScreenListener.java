/*
 * Callbacks setting a screen's message, integer scores and busy state.
 */
package unnamed;

public interface ScreenListener extends UiListener {

    void setMessage(String message);

    void setScores(int[] scores);

    void setBusy(boolean isBusy);
}

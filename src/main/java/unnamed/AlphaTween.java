package unnamed;

/**
 * A TweenManager tween that sets its sprite's alpha.
 */
public class AlphaTween extends TimedAnimation {
    @Override
    public void onProgress(double currentValue) {
        listener.setAlpha(currentValue);
    }
}

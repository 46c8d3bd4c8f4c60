package unnamed;

/**
 * A TweenManager tween that sets its sprite's scale.
 */
public class Custom2Tween extends TimedAnimation {
    @Override
    public void onProgress(double currentValue) {
        listener.setScale(currentValue);
    }
}

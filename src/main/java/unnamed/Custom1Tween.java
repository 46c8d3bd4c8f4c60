package unnamed;

/**
 * A TweenManager tween that sets its sprite's vertical offset.
 */
public class Custom1Tween extends TimedAnimation {
    @Override
    public void onProgress(double currentValue) {
        listener.setOffsetY(currentValue);
    }
}

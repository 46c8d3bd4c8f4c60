package unnamed;

/**
 * A TweenManager tween that sets its sprite's y, which the wheel's rays are drawn at as their size.
 */
public class Custom2Tween extends TimedAnimation {
    @Override
    public void onProgress(double currentValue) {
        listener.setY(currentValue);
    }
}

package unnamed;

/**
 * A TweenManager tween that sets its sprite's height.
 */
public class HeightTween extends TimedAnimation {
    @Override
    public void onProgress(double currentValue) {
        listener.setHeight(currentValue);
    }
}

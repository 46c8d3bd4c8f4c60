package unnamed;

/**
 * A TweenManager tween that sets its sprite's width.
 */
public class WidthTween extends TimedAnimation {
    @Override
    public void onProgress(double currentValue) {
        listener.setWidth(currentValue);
    }
}

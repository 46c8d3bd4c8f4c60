package unnamed;

/**
 * A TweenManager tween that sets its sprite's rotation.
 */
public class RotationTween extends TimedAnimation {
    @Override
    public void onProgress(double currentValue) {
        listener.setRotation(currentValue);
    }
}

package unnamed;

/**
 * A tween run by a TweenList: started when added if it asks to be, advanced by update(dt) and
 * dropped (and released) once complete if removeOnComplete is set.
 */
public abstract class Tween {
    public boolean needsStart;
    public boolean removeOnComplete;

    public abstract void start();

    public abstract void update(double dt);

    public abstract boolean isComplete();

    public abstract void release();
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A sprite tween built step by step: to(sprite, type, seconds), then its course, an easing, a delay,
 * a final alpha and a callback, and added to a TweenList. PATH (6) moves the sprite's x and y from
 * where it is at start through the moveTo points to the origin point, in equal shares of the time;
 * SCALE (11) moves both scales from their start to the value repeat gives (as the callers name it).
 * Tells its callback SpriteTween.EVENT_COMPLETE (8) at its end.
 */
public class TweenBuilder extends Tween {
    public static final int PATH = 6;
    public static final int SCALE = 11;

    public final SpriteBounds sprite;
    public final int type;
    public final double seconds;
    /** The points after the start, each {x, y}; the origin point is the last. */
    public final List<double[]> points = new ArrayList<>();
    public double[] end;
    public double target = 1.0;
    public double from;
    private double fromScaleY;
    public double fromX;
    public double fromY;
    public double delay;
    public double elapsed;
    public int endAlpha = -1;
    public Ease easing;
    public TweenCallback callback;
    public boolean complete;

    public TweenBuilder(SpriteBounds sprite, int type, double seconds) {
        this.sprite = sprite;
        this.type = type;
        this.seconds = seconds;
        this.needsStart = true;
        this.removeOnComplete = true;
    }

    public static TweenBuilder to(SpriteBounds sprite, int type, double seconds) {
        return new TweenBuilder(sprite, type, seconds);
    }

    public TweenBuilder moveTo(double x, double y) {
        points.add(new double[]{x, y});
        return this;
    }

    /** The point the path ends at. */
    public TweenBuilder origin(double x, double y) {
        end = new double[]{x, y};
        return this;
    }

    /** The scale the sprite moves to. */
    public TweenBuilder repeat(double value) {
        target = value;
        return this;
    }

    public TweenBuilder ease(Ease easing) {
        this.easing = easing;
        return this;
    }

    /** The alpha, 0 to 255, the sprite gets at the end. */
    public TweenBuilder alpha(int alpha) {
        endAlpha = alpha;
        return this;
    }

    public TweenBuilder delay(double delay) {
        this.delay = delay;
        return this;
    }

    public TweenBuilder setCallback(TweenCallback callback) {
        this.callback = callback;
        return this;
    }

    public TweenBuilder addTo(TweenList list) {
        list.add(this);
        return this;
    }

    @Override
    public void start() {
        needsStart = false;
        complete = false;
        elapsed = 0;
        fromX = sprite.getX();
        fromY = sprite.getY();
        from = sprite.getScaleX();
        fromScaleY = sprite.getScaleY();
    }

    @Override
    public void update(double dt) {
        if (complete) {
            return;
        }
        elapsed += dt;
        if (elapsed < delay) {
            return;
        }
        double t = seconds > 0 ? Math.min(1.0, (elapsed - delay) / seconds) : 1.0;
        double eased = easing != null ? easing.ease(t) : t;
        if (type == PATH) {
            movePath(eased);
        } else {
            sprite.setScaleX(from + (target - from) * eased);
            sprite.setScaleY(fromScaleY + (target - fromScaleY) * eased);
        }
        if (t >= 1.0) {
            complete = true;
            if (endAlpha >= 0) {
                sprite.setAlpha(endAlpha / 255.0);
            }
            if (callback != null) {
                callback.onEvent(SpriteTween.EVENT_COMPLETE, this);
            }
        }
    }

    /** Places the sprite at fraction f of its course, each leg taking an equal share. */
    public final void movePath(double f) {
        List<double[]> course = new ArrayList<>(points);
        if (end != null) {
            course.add(end);
        }
        if (course.isEmpty()) {
            return;
        }
        double pos = Math.max(0, Math.min(1, f)) * course.size();
        int leg = Math.min((int) pos, course.size() - 1);
        double[] a = leg == 0 ? new double[]{fromX, fromY} : course.get(leg - 1);
        double[] b = course.get(leg);
        double u = pos - leg;
        sprite.setX(a[0] + (b[0] - a[0]) * u);
        sprite.setY(a[1] + (b[1] - a[1]) * u);
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public void release() {
        callback = null;
    }
}

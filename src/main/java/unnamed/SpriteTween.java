package unnamed;

/**
 * Moves one property of a sprite rectangle from its value at start to a target value: built with
 * of(sprite, property, seconds), then given the target (duration(value), as the callers name it),
 * an easing, a delay, a final alpha and a callback, and added to a TweenList or a TweenSequence.
 * Properties: ROTATION (8), SCALE_X (9), SCALE_Y (10), Y (2), ALPHA (7), SCALE (11, both axes), and
 * TweenManager's TYPE_ALPHA/TYPE_ROTATION. The start value is taken once the delay has passed.
 */
public class SpriteTween extends Tween {
    public static final int ROTATION = 8;
    public static final int SCALE_X = 9;
    public static final int SCALE_Y = 10;
    public static final int Y = 2;
    public static final int ALPHA = 7;
    public static final int SCALE = 11;
    public static final int EVENT_COMPLETE = 8;

    public final SpriteBounds sprite;
    public final int property;
    public final double seconds;
    public double target;
    public double from;
    public double delay;
    public double elapsed;
    public int endAlpha = -1;
    public Ease easing;
    public TweenCallback callback;
    public boolean complete;

    public SpriteTween(SpriteBounds sprite, int property, double seconds) {
        this.sprite = sprite;
        this.property = property;
        this.seconds = seconds;
        this.needsStart = true;
        this.removeOnComplete = true;
    }

    public static SpriteTween of(SpriteBounds sprite, int property, double seconds) {
        return new SpriteTween(sprite, property, seconds);
    }

    /** The value the property moves to. */
    public SpriteTween duration(double target) {
        this.target = target;
        return this;
    }

    public SpriteTween easing(Ease easing) {
        this.easing = easing;
        return this;
    }

    /** The sprite's alpha (0-255) once the tween is complete. */
    public SpriteTween alpha(int alpha) {
        this.endAlpha = alpha;
        return this;
    }

    public SpriteTween callback(TweenCallback callback) {
        this.callback = callback;
        return this;
    }

    public SpriteTween delay(double delay) {
        this.delay = delay;
        return this;
    }

    public SpriteTween addTo(TweenList list) {
        list.add(this);
        return this;
    }

    public final double getValue() {
        if (property == SCALE_X) {
            return sprite.getScaleX();
        } else if (property == SCALE_Y) {
            return sprite.getScaleY();
        } else if (property == TweenManager.TYPE_ALPHA || property == ALPHA) {
            return sprite.getAlpha();
        } else if (property == Y) {
            return sprite.getY();
        } else if (property == SCALE) {
            return sprite.getScale();
        }
        return sprite.getRotation();
    }

    public final void setValue(double value) {
        if (property == SCALE_X) {
            sprite.setScaleX(value);
        } else if (property == SCALE_Y) {
            sprite.setScaleY(value);
        } else if (property == TweenManager.TYPE_ALPHA || property == ALPHA) {
            sprite.setAlpha(value);
        } else if (property == Y) {
            sprite.setY(value);
        } else if (property == SCALE) {
            sprite.setScale(value);
        } else {
            sprite.setRotation(value);
        }
    }

    @Override
    public void start() {
        needsStart = false;
        complete = false;
        elapsed = 0;
        from = getValue();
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
        if (elapsed - dt < delay) {
            from = getValue();
        }
        double t = seconds > 0 ? Math.min(1.0, (elapsed - delay) / seconds) : 1.0;
        double eased = easing != null ? easing.ease(t) : t;
        setValue(from + (target - from) * eased);
        if (t >= 1.0) {
            complete = true;
            if (endAlpha >= 0) {
                sprite.setAlpha(endAlpha / 255.0);
            }
            if (callback != null) {
                callback.onEvent(EVENT_COMPLETE, this);
            }
        }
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

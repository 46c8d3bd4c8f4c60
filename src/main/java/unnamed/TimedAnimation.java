/*
 * Base for an animation driven by repeated advance calls with time deltas. Subclasses receive each
 * interpolated value through onProgress.
 */
package unnamed;

public abstract class TimedAnimation {

    public double        duration;
    public double        startTime;
    public double        endTime;
    public double        fromValue;
    public double        toValue;
    public double        elapsed;
    public Runnable onEndAction;
    public Ease interpolator;
    public SpriteBounds           listener;

    public abstract void onProgress(double currentValue);

    public boolean advance(double deltaSeconds) {

        boolean ended = false;

        this.elapsed += deltaSeconds;

        // Once elapsed reaches endTime, toValue is delivered, the end action runs and advance
        // returns true.
        if (this.elapsed >= this.endTime) {

            this.onProgress(this.toValue);

            if (this.onEndAction != null) {

                this.onEndAction.run();
            }

            ended = true;
        }

        // Before startTime nothing is reported.
        if ((this.startTime <= this.elapsed) && (this.elapsed < this.endTime)) {

            // For example, startTime 1, duration 2 and elapsed 2 give progress 0.5, so without an
            // interpolator the value is halfway between fromValue and toValue.
            double progress = (this.elapsed - this.startTime) / this.duration;
            double easedProgress = progress;

            if (this.interpolator != null) {

                easedProgress = this.interpolator.ease(progress);
            }

            double currentValue = this.fromValue + ((this.toValue - this.fromValue) * easedProgress);
            this.onProgress(currentValue);
        }

        return ended;
    }
}

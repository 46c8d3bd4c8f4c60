/*
 * Plays its steps one at a time. start resets to the first step and starts it, and update drives
 * only the current step, starting the next one once it completes. After the last step, update
 * waits out the pause, counts repeats down and calls start again. A negative count is never
 * decremented, so it never reaches zero and the sequence loops until stop.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tweens one after another, each started when the one before is complete; repeat(count,
 * pause) plays the whole sequence again count more times (-1: until stopped) after a pause.
 */
public class TweenSequence extends Tween {
    public final List<Tween> steps = new ArrayList<>();
    public int index;
    public int repeats;
    public double pause;
    public double waited;
    public boolean stopped;

    public TweenSequence() {
        this.needsStart = true;
        this.removeOnComplete = true;
    }

    public static TweenSequence create() {
        return new TweenSequence();
    }

    public TweenSequence then(Tween step) {
        steps.add(step);
        return this;
    }

    public TweenSequence repeat(int count, double pause) {
        this.repeats = count;
        this.pause = pause;
        return this;
    }

    public TweenSequence addTo(TweenList list) {
        list.add(this);
        return this;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void start() {
        needsStart = false;
        index = 0;
        waited = 0;
        if (!steps.isEmpty()) {
            steps.get(0).start();
        }
    }

    @Override
    public void update(double dt) {
        if (isComplete()) {
            return;
        }
        // An index past the end means a round has finished. With repeats at 0, isComplete would
        // already have returned, so reaching here means more rounds remain.
        if (index >= steps.size()) {
            // a pause between rounds, then the next round
            waited += dt;
            if (waited >= pause) {
                if (repeats > 0) {
                    repeats--;
                }
                // start resets index and waited. For example, repeat(2, 0.5) plays three rounds,
                // each later one after at least 0.5 seconds of waiting; the third ends with
                // repeats at 0.
                start();
            }
            return;
        }
        Tween step = steps.get(index);
        step.update(dt);
        if (step.isComplete()) {
            // Time left over from the completing step is not passed on, so the next step first
            // advances on the following update.
            index++;
            if (index < steps.size()) {
                steps.get(index).start();
            }
        }
    }

    @Override
    public boolean isComplete() {
        return stopped || steps.isEmpty() || (index >= steps.size() && repeats == 0);
    }

    @Override
    public void release() {
        // Every step is released, but the list itself is kept.
        for (Tween step : steps) {
            step.release();
        }
    }
}

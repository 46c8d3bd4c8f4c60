/*
 * Checks the chained tweens. SpriteTween.of names a target, a property and an end value; chained
 * calls set duration, delay, alpha and callback; and addTo puts the tween, or a TweenSequence of
 * them, into a TweenList whose update advances time. A spin must land on its target and fire its
 * complete event once. A repeating sequence keeps looping until it is stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WheelSpinTweenTest {

    @Test
    public void theSpinTurnsTheWheelToItsTargetAndReportsTheEndOnce() {
        SpriteBounds wheel = new SpriteBounds(0, 0, 100, 100);
        final int[] ends = {0};
        TweenList tweens = new TweenList();
        SpriteTween.of(wheel, SpriteTween.ROTATION, 2.0).duration(Math.PI).alpha(255)
                .callback(new TweenCallback() {
                    public void onEvent(int type, Tween tween) {
                        if (type == SpriteTween.EVENT_COMPLETE) {
                            ends[0]++;
                        }
                    }
                }).addTo(tweens);

        tweens.update(1.0);
        assertEquals(Math.PI / 2, wheel.getRotation(), 1e-9);
        assertEquals(0, ends[0]);
        tweens.update(1.5);
        assertEquals(Math.PI, wheel.getRotation(), 1e-9);
        // alpha(255) reads back as 1.0, the full alpha on the sprite's scale.
        assertEquals(1.0, wheel.getAlpha(), 0.0);
        tweens.update(1.0);
        // By 3.5 seconds the π-second duration is over, and the complete event has fired exactly
        // once.
        assertEquals(1, ends[0]);
        // The finished tween has left the list.
        assertEquals(0, tweens.items.size());
    }

    @Test
    public void theButtonPulseLoopsUntilStopped() {
        SpriteBounds button = new SpriteBounds(0, 0, 10, 10);
        TweenList tweens = new TweenList();
        TweenSequence pulse = TweenSequence.create()
                .then(SpriteTween.of(button, SpriteTween.SCALE_X, 0.5).duration(1.2))
                .then(SpriteTween.of(button, SpriteTween.SCALE_X, 0.5).duration(1.0).delay(0.5))
                .repeat(-1, 0.0)
                .addTo(tweens);

        tweens.update(0.5);
        assertEquals(1.2, button.getScaleX(), 1e-9);
        tweens.update(0.5);
        tweens.update(0.5);
        assertEquals(1.0, button.getScaleX(), 1e-9);
        tweens.update(0.0);
        tweens.update(0.25);
        assertEquals(1.1, button.getScaleX(), 1e-9);
        assertFalse(pulse.isComplete());

        // After stop, a single update finishes the sequence and removes it from the list.
        pulse.stop();
        tweens.update(0.1);
        assertTrue(pulse.isComplete());
        assertEquals(0, tweens.items.size());
    }
}

/*
 * Checks the tween engine from outside. A TweenManager moves one value of a SpriteBounds from a
 * start value to an end value between a start time and an end time, sets nothing before the start,
 * runs an end action and drops tweens that have finished. Every easing curve maps 0 to 0 and 1 to
 * 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TweenEngineTest {

    @Test
    public void aTweenReachesItsEndValueAtItsDurationAndRunsItsEndAction() {
        SpriteBounds ripple = new SpriteBounds(0, 0, 0, 0);
        final int[] ended = {0};
        TweenManager tweenManager = new TweenManager();
        // Runs from time 0.0 to 0.4 and widens from 0 to 1.5, so at 0.2 the linear curve is
        // halfway and the width is 0.75.
        tweenManager.addTween(TweenManager.TYPE_WIDTH, ripple, 0.0, 0.4, 0.0, 1.5, new Runnable() {
            public void run() { ended[0]++; }
        }, LinearEasing.DEFAULT);

        tweenManager.update(0.2);
        assertEquals(0.75, ripple.getWidth(), 1e-9);
        assertEquals(0, ended[0]);
        tweenManager.update(0.2);
        assertEquals(1.5, ripple.getWidth(), 1e-9);
        assertEquals(0.0, ripple.getX(), 0.0);
        assertEquals(1, ended[0]);
        assertEquals(0, tweenManager.tweens.size());
    }

    @Test
    public void aTweenSetsNothingBeforeItsStartTime() {
        SpriteBounds number = new SpriteBounds(10, 20, 30, 40);
        TweenManager tweenManager = new TweenManager();
        // The two times bound the tween and are not a delay and a length: alpha runs from 0 to 1
        // between 1.0 and 1.5, so at 1.25 it is halfway, 0.5.
        tweenManager.queueTween(TweenManager.TYPE_ALPHA, number, 1.0, 1.5, 0.0, 1.0);
        number.setAlpha(0.3);
        // The clock is at 0.5, before the start, so the alpha set by hand stays.
        tweenManager.update(0.5);
        assertEquals(0.3, number.getAlpha(), 0.0);
        tweenManager.update(0.75);
        assertEquals(0.5, number.getAlpha(), 1e-9);
        // The tween is kept because 1.25 is before its end at 1.5.
        assertEquals(1, tweenManager.tweens.size());
    }

    @Test
    public void everyCurveStartsAtZeroAndEndsAtOne() {
        Ease[] curves = {ElasticEasing.accelerate, ElasticEasing.decelerate, ElasticEasing.linear,
                EasingFunctions.EASE_IN, EasingFunctions.EASE_OUT, EasingFunctions.EASE_IN_OUT,
                SineCurves.easeIn, SineCurves.easeOut, SineCurves.easeInOut, LinearEasing.DEFAULT,
                new CircEaseInOut(), new QuintInOutEase()};
        for (Ease curve : curves) {
            assertEquals(curve.toString(), 0.0, curve.ease(0.0), 1e-6);
            assertEquals(curve.toString(), 1.0, curve.ease(1.0), 1e-6);
        }
        // The decelerating elastic curve overshoots past 1 early on.
        assertTrue(ElasticEasing.decelerate.ease(0.2) > 1.0);
        assertEquals(0.5, EasingFunctions.EASE_IN_OUT.ease(0.5), 1e-9);
    }
}

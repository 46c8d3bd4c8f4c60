/*
 * Keeps a list of running tweens and advances them all on each update call. The add methods map a
 * type code to a tween class and set its timing, values, end callback and optional easing before
 * queueing it. update removes a tween once its advance call returns true.
 */
package unnamed;

import java.util.Vector;

public class TweenManager {
	/**
	 * Type codes are separate powers of two; TYPE_COUNT counts the six codes.
	 */
	public static final int TYPE_ALPHA = 1;
	public static final int TYPE_ROTATION = 2;
	public static final int TYPE_WIDTH = 4;
	public static final int TYPE_HEIGHT = 8;

	public static final int TYPE_OFFSET_Y = 16;
	public static final int TYPE_Y = 32;

	public static final int TYPE_COUNT	= 6;

	public Vector tweens;
	public Vector completedTweens;

	public TweenManager() {
		tweens = new Vector();
		completedTweens = new Vector();
	}
	
	// -------------------------------------------------------------------------
	// some convenience methods to simplify creating new tweens
	// -------------------------------------------------------------------------
	
	public void queueTween(
		int type, SpriteBounds listener, 
		double startTime, double endTime, 
		double startValue, double endValue) {

		queueTweenWithCallback(type, listener, startTime, endTime, 
			startValue, endValue, null);
	}
	public void queueTweenWithCallback(
			int type, SpriteBounds listener, 
			double startTime, double endTime,
			double startValue, double endValue,	Runnable onEnd) {

		addTween(type, listener, startTime, endTime, 
			startValue, endValue, onEnd, null);
	}
	public void addTween(
			int type, SpriteBounds listener, 
			double startTime, double endTime,
			double startValue, double endValue,	Runnable onEnd,
			Ease someInterpolator) {
		
		// The switch picks the tween subclass; the shared fields are set afterwards.
		TimedAnimation tween = null;
		
		switch(type) {
		case TYPE_ALPHA:
		    tween = new AlphaTween();
		    break;
		case TYPE_ROTATION:
		    tween = new RotationTween();
		    break;
		case TYPE_WIDTH:
		    tween = new WidthTween();
		    break;
		case TYPE_HEIGHT:
		    tween = new HeightTween();
		    break;
		case TYPE_OFFSET_Y:
		    tween = new Custom1Tween();
		    break;
		case TYPE_Y:
		    tween = new Custom2Tween();
		    break;
		}
		
		tween.listener = listener;
		tween.startTime = startTime;
		tween.endTime = endTime;
		// Duration is derived from the two times: start 1.0 and end 1.5 give 0.5.
		tween.duration = endTime-startTime;
		tween.fromValue = startValue;
		tween.toValue = endValue;
		// elapsed starts at zero, so progress is counted from the first update after queueing.
		tween.elapsed = 0;
		tween.onEndAction = onEnd;
		tween.interpolator = someInterpolator;

		tweens.add(tween);
	}

	/**
	 * Finished tweens are collected first and removed only after the loop, so removing them never
	 * shifts the indices the loop is still walking.
	 */
	public void update(double deltaTime) {
		int tweenCount = tweens.size();
		
		for (int i=0; i<tweenCount; i++) {
			TimedAnimation tween = (TimedAnimation) tweens.get(i);
			
			if (tween.advance(deltaTime)) {
				completedTweens.add(tween);
			}
		}
		
		int completedCount = completedTweens.size();
		
		if (completedCount>0) {
			for (int i=0; i<completedCount; i++) {
				// removeElement removes the first matching entry by equals.
				tweens.removeElement(completedTweens.get(i));
			}
			completedTweens.clear();
		}
	}
}

/*
 * Reports on each measure pass whether the soft keyboard seems shown, by comparing the height
 * given to this layout with the screen height below the window's visible top edge. The listener is
 * called on every pass, not only when the state changes, and before the RelativeLayout measuring.
 */
package com.rennonex.app.android.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that will signal if the keyboard is shown or hidden.
 */
public class RelativeLayoutThatDetectsSoftKeyboard extends RelativeLayout {

	public interface SoftKeyboardListener {
		void onVisibilityChanged(boolean visible);
	}

	public SoftKeyboardListener listener;
	public Rect visibleFrame = new Rect();

	public RelativeLayoutThatDetectsSoftKeyboard(Context context) {
		super(context);
	}

	public RelativeLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(SoftKeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// The context must be an Activity, or this cast throws.
		final Activity activity = (Activity)getContext();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		final int vh = visibleFrame.top;
		final int sh = activity.getWindowManager().getDefaultDisplay().getHeight();
		// Example: screen 1920, visible top 60 and a measured height of 1000 give 1920 - 60 - 1000
		// = 860 pixels not given to the layout, which is above the limit below.
		final int hiddenHeightDiff = sh - vh - height;
		final SoftKeyboardListener currentListener = listener;
		if (currentListener != null) {
			// more than 128px of the screen are covered, so the keyboard is considered shown
			final boolean hidden = hiddenHeightDiff > 128;
			currentListener.onVisibilityChanged(hidden);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}

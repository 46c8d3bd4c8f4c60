/*
 * Lays out every child in the same centered square, the largest that fits inside the padding, so
 * children stay square when the view's size changes. computeSquareBounds fills the shared
 * squareBounds rect; onMeasure fills it from the measured size to give each child an exact square
 * size, and onLayout fills it again from the final bounds and places each child on that rect.
 */
package com.rennonex.app.android.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout that positions all of its children in the biggest square that fits inside its padded
 * area, centered. Can be used to maintain square dimensions when orientation or dimensions change.
 */
public class BiggestSquareLayout extends FrameLayout {

	/**
	 * Reused by both passes to avoid allocating during measure and layout; holds coordinates
	 * relative to this view, not its parent.
	 */
	public Rect squareBounds = new Rect();

	public BiggestSquareLayout(Context context) {
		super(context);
	}

	public BiggestSquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BiggestSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void computeSquareBounds(int l, int t, int r, int b) {
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();
		// Only r - l matters, so the result is the same whether called with parent coordinates
		// from onLayout or with 0,0 from onMeasure.
		final int paneWidth = r - paddingRight - (l + paddingLeft);
		final int paneHeight = b - paddingBottom - (t + paddingTop);

		final int sqareSize = Math.min(paneWidth, paneHeight);
		// Half the leftover space centers the square; e.g. 400x300 with no padding gives size 300,
		// x = 50, y = 0.
		final int x = paddingLeft + ((paneWidth - sqareSize) >> 1);
		final int y = paddingTop + ((paneHeight - sqareSize) >> 1);

		squareBounds.set(x, y, x + sqareSize, y + sqareSize);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		computeSquareBounds(l, t, r, b);
		for (int i = 0, count = getChildCount(); i < count; i++) {
			final View child = getChildAt(i);
			child.layout(squareBounds.left, squareBounds.top, squareBounds.right, squareBounds.bottom);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// FrameLayout sets this view's own measured size here; the child measurements it makes are
		// replaced below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		computeSquareBounds(0, 0, width, height);
		// EXACTLY forces every child to the square size, whatever its own layout params ask for.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(squareBounds.width(), MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(squareBounds.height(), MeasureSpec.EXACTLY);
		for (int i = 0, count = getChildCount(); i < count; i++) {
			final View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}

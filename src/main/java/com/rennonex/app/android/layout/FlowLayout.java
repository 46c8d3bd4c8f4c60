/*
 * Places children left to right in rows, wrapping to a new row when the next child would pass the
 * given width or when the previous child asked for a break, like words in a text editor. onMeasure
 * does all the work: it measures each child, stores its position in that child's LayoutParams and
 * sums up the total size. onLayout only reads those stored positions back, so it relies on a
 * measure pass having run first.
 */
package com.rennonex.app.android.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rennonex.app.R;

/**
 * Flow layout that will wrap views on new lines if they don't fit in the current line.
 * The algorithm is same as in a text editor.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * A spacing of -1 means the container's horizontalSpacing is used; breakLine makes the child
	 * after this one start a new row.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public int spacing;
		public boolean breakLine;

		/**
		 * Written by onMeasure and read by onLayout; in coordinates relative to this layout.
		 */
		public int positionX;
		public static int getPositionX(LayoutParams p) { return p.positionX; }
		public static int setPositionX(LayoutParams p, int x) { return p.positionX = x; }

		public int positionY;
		public static int getPositionY(LayoutParams p) { return p.positionY; }
		public static int setPositionY(LayoutParams p, int y) { return p.positionY = y; }

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			try {
				// -1 is the "not set" marker that onMeasure checks with lp.spacing > -1, so a
				// spacing of 0 still overrides the container value.
				spacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_spacing, -1);
				breakLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_breakLine, false);
			}
			finally {
				a.recycle();
			}
		}

		public LayoutParams(int width, int height) {
			super(width, height);
			spacing = -1;
		}
	}

	public int horizontalSpacing;

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public int verticalSpacing;

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	public final void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
		}
		finally {
			a.recycle();
		}
	}

	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		// Returning false for other params makes ViewGroup convert them through
		// generateLayoutParams, which keeps the casts in onMeasure and onLayout valid.
		return params instanceof LayoutParams;
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		// Only width and height are carried over; spacing falls back to -1 and breakLine to false.
		return new LayoutParams(params.width, params.height);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.layout(
					LayoutParams.getPositionX(lp),
					LayoutParams.getPositionY(lp),
					LayoutParams.getPositionX(lp) + child.getMeasuredWidth(),
					LayoutParams.getPositionY(lp) + child.getMeasuredHeight());
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		int y = getPaddingTop();
		int x = getPaddingLeft();
		int rowHeight = getPaddingTop();
		int maxx = 0;
		boolean breakLine = false;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// Example: width 300, horizontalSpacing 10, x at 200 and a child 100 wide gives 200 +
			// 10 + 100 = 310 > 300, so the child starts a new row.
			if (breakLine || x + (lp.spacing > -1 ? lp.spacing : horizontalSpacing) + child.getMeasuredWidth() > width) {
				// When view does not fit or a break was requested, move on new line.
				y += rowHeight + verticalSpacing;
				// maxx is updated on a line break; the width of the last row is counted after
				// the loop.
				maxx = Math.max(maxx, x);
				x = getPaddingLeft();
				rowHeight = 0;
			}

			int spacing = horizontalSpacing;
			if (lp.spacing > -1) spacing = lp.spacing;
			// The spacing goes before the child, so even the first child of a row starts at
			// paddingLeft + spacing.
			LayoutParams.setPositionX(lp, x + spacing);
			LayoutParams.setPositionY(lp, y);

			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

			// Stored rather than acted on now, so the break happens before the next child.
			breakLine = lp.breakLine;
		}

		int w = Math.max(maxx, x) + getPaddingRight();
		// The last row's height is not yet in y, so it is added to h along with the padding.
		int h = y + rowHeight + getPaddingBottom();

		// resolveSize clamps the content size to an AT_MOST limit or replaces it with an EXACTLY
		// size.
		w  = resolveSize(w, widthMeasureSpec);
		h  = resolveSize(h, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}
}

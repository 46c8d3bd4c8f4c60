/*
 * Draws the star bitmap at its natural size from the top-left corner and centres the level text
 * over it in an outlined style, sized from the bitmap's height; when measured, the view asks for
 * the bitmap's size. Text and visibility come in through setText and setVisible, which may be
 * called off the UI thread, so each one posts its view change to the view's message queue instead
 * of touching the view directly.
 */
package com.rennonex.app.mvc.components.user_bar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import resources.R;

import unnamed.FontCache;
import unnamed.DisplayUtils;
import unnamed.ResourceManager;
import unnamed.CanvasUtils;
import unnamed.MeasureUtils;
import unnamed.LabelSetter;
import unnamed.VisibilityTarget;

/**
 * Draws the user level text on top of a star bitmap.
 */
public class UserLevelControl extends View implements LabelSetter, VisibilityTarget
{
	public static final boolean ANIMATED = false;

	public final Bitmap starBitmap;
	public String text = "0";
	public final TextPaint textPaint;
	public Matrix matrix = new Matrix();

	/**
	 * Constructor.
	 */
	public UserLevelControl(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		starBitmap = ResourceManager.getInstance().getBitmapDrawable(context, R.drawable.profile_star).getBitmap();

		textPaint = new TextPaint();
		textPaint.setTypeface(FontCache.getTypeface(context, "fonts/SourceSansPro-Regular.ttf"));
		textPaint.setColor(0xff4d1c00);
		textPaint.setAntiAlias(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDraw(final Canvas canvas)
	{
		// The text layout is worked out from the bitmap alone, not from the view's measured size.
		int w = starBitmap.getWidth();
		int h = starBitmap.getHeight();
		float cx = w * 0.5f;
		CanvasUtils.drawBitmap(canvas, starBitmap, 0, 0, w, h, null);
		// setText can store null, and then only the star is drawn.
		if (text != null)
		{
			// The text is a quarter of the bitmap height, and its baseline sits a third of the
			// text size below 55% of the height: a 100 px star gets 25 px text at y ≈ 63.3,
			// centred at x = w/2.
			float texSize = (float) (h * .25);
			textPaint.setTextSize(texSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
			float textY = h * 0.55f + texSize / 3.0f;

			CanvasUtils.drawOutlinedText(canvas, text, cx, textY, 0x80ffffff, DisplayUtils.dpToPx(getContext(), 2), textPaint);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = starBitmap.getWidth();
		int measuredHeight = starBitmap.getHeight();
		setMeasuredDimension(
				MeasureUtils.measureWidth(widthMeasureSpec, measuredWidth),
				MeasureUtils.measureHeight(heightMeasureSpec, measuredHeight));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setText(final int viewId, final String text)
	{
		this.text = text;
		post(new Runnable()
		{
			@Override
			public void run()
			{
				invalidate();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(final int viewId, final boolean visible)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				// INVISIBLE, unlike GONE, keeps the view's space in the layout.
				setVisibility(visible ? VISIBLE : INVISIBLE);
			}
		});
	}

}

/*
 * Extends GridView only to expose whether a measure pass is running, through the public measuring
 * flag that onMeasure sets around the framework's own measure.
 */
package com.rennonex.app.mvc.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * MVC GridView
 * (Flags while a measure pass is running)
 */
public class MvcGridView extends GridView
{
	public boolean measuring = false;

	public MvcGridView(Context context)
	{
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Anything the framework calls during super.onMeasure, such as the adapter building a
		// child, sees measuring as true, and it reads false again after the pass.
		measuring = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuring = false;
	}

	public MvcGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MvcGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}

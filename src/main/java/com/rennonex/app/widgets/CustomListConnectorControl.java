/*
 * A plain View with only the three standard constructors and no drawing or behavior of its own,
 * usable from XML layouts.
 */
package com.rennonex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomListConnectorControl extends View 
{
	public CustomListConnectorControl(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public CustomListConnectorControl(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public CustomListConnectorControl(Context context) 
	{
		super(context);
	}
}

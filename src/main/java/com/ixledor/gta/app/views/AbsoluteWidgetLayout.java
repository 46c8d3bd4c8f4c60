package com.ixledor.gta.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view group of a container widget: each child sits at the top left and is placed by its own
 * x and y (ScreenUtils.setViewX/Y) and sized by its layout parameters.
 */
public class AbsoluteWidgetLayout extends FrameLayout {
    public AbsoluteWidgetLayout(Context context) {
        super(context);
    }

    public AbsoluteWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

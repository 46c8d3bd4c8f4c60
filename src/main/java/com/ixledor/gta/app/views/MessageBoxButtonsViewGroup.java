package com.ixledor.gta.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out buttons in one row, each given an equal share of the available width.
 */
public class MessageBoxButtonsViewGroup extends ViewGroup {
    public int spacing = 10;

    public MessageBoxButtonsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Start x position for child
        int left = 0;

        int count = this.getChildCount();

        for (int i = 0; i < count; i ++) {
            View child = this.getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Children sit side by side, separated by the spacing gap that measurement subtracted,
            // so the row fills the available width.
            child.layout(left, 0, left + width, 0 + height);

            left += width + spacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int desiredWidth = 0;
        int desiredHeight = 0;

        // Only AT_MOST measures children; any other width mode reports 0 by 0.
        if (widthMode == MeasureSpec.AT_MOST) { // Any
            final int count = this.getChildCount();
            // With no children the share is 0. Example: 300 px, 3 buttons, spacing 10 gives
            // (300 - 20) / 3 = 93 px each.
            final int width = count > 0 ? (widthSize - spacing * (count - 1)) / count : 0;

            // Measure each child with an equal share of the width
            for (int i = 0; i < count; i ++) {
                View child = this.getChildAt(i);
                this.measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);

                // Height
                final int height = child.getMeasuredHeight();
                if (height > desiredHeight)
                    desiredHeight = height;

                // Width
                desiredWidth += child.getMeasuredWidth() + (i > 0 ? spacing : 0);
            }
        }

        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }
}

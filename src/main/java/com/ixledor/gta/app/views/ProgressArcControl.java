/*
 * A View that hands drawing of a progress arc to a ProgressRing created in each constructor. Its
 * size reaches the ring through onSizeChanged, and each setter passes its values on and
 * invalidates so the next draw shows them. The tag arguments are ignored, as is the step in
 * setValueRange.
 */
package com.ixledor.gta.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ValueWriter;
import unnamed.ProgressRing;

public class ProgressArcControl extends View implements ValueWriter {
    public ProgressRing arc;

    public ProgressArcControl(Context context) {
        super(context);
        this.initArc();
    }

    public ProgressArcControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initArc();
    }

    public final void initArc() {
        this.arc = new ProgressRing();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While draw returns true the view invalidates itself again, so drawing goes on frame
        // after frame until it returns false.
        if (this.arc.draw(canvas)) {
            this.invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minh = getSuggestedMinimumHeight();
        int minw = getSuggestedMinimumWidth();

        // The requested size is the suggested minimum plus padding, fitted to each spec by
        // resolveSizeAndState.
        int w = resolveSizeAndState(minw + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 1);
        int h = resolveSizeAndState(minh + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0);

        this.setMeasuredDimension(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.arc.setSize(w, h);
    }

    public void setAngles(int start, int end) {
        this.arc.setAngles(start, end);
        this.invalidate();
    }

    public void setColors(int start, int end) {
        this.arc.setColors(start, end);
        this.invalidate();
    }

    public void setOutline(double width, int color) {
        this.arc.setGlow(width, color);
        this.invalidate();
    }

    public void setThickness(double thkn) {
        this.arc.setStrokeRatio(thkn);
        this.invalidate();
    }

    @Override
    public void setValue(int tag, int value) {
        this.arc.setValue(value);
        this.invalidate();
    }

    @Override
    public void setValueRange(int tag, int min, int max, int step) {
        // Like the other setters this invalidates, so the new range shows on the next
        // redraw.
        this.arc.setRange(min, max);
        this.invalidate();
    }

    @Override
    public void setVisible(int tag, boolean flag) {
        // Hiding uses GONE, so the hidden control takes no layout space.
        this.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}

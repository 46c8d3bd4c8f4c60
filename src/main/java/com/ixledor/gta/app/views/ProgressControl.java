/*
 * Shows a progress wheel drawable centred in the view and redraws it every frame while the view's
 * alpha is above zero. The view sizes itself to the drawable unless the layout imposes a size.
 * While visible it consumes touches, so views underneath do not receive them.
 */
package com.ixledor.gta.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ProgressWheelDrawable;

public class ProgressControl extends View {

    public final ProgressWheelDrawable indicator;

    public ProgressControl(final Context context) {
        this(context, null);
    }

    public ProgressControl(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        indicator = new ProgressWheelDrawable(context);
    }

    @Override
    public void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        float alpha = getAlpha();
        // Invalidating inside onDraw keeps the wheel animating continuously. At alpha zero the
        // loop stops, and onSetAlpha restarts it.
        if (alpha != 0f) {
            int x = getWidth() / 2;
            int y = getHeight() / 2;
            indicator.draw(canvas, x, y, getWidth(), getHeight());
            invalidate();
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // resolveSize uses the drawable's size for wrap-content and honours exact or at-most
        // limits from the parent.
        int width = resolveSize(indicator.getWidth(), widthMeasureSpec);
        int height = resolveSize(indicator.getHeight(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onSetAlpha(final int alpha) {

        // Restarts the draw loop when alpha rises above zero again.
        if (alpha > 0) {
            invalidate();
        }

        return super.onSetAlpha(alpha);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returns true, consuming the event, whenever the view is not fully transparent.
        return getAlpha() > 0f;
    }
}

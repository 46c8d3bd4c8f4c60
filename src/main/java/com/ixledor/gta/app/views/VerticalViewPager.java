/*
 * Turns a horizontal ViewPager into a vertical one. Touch coordinates are swapped and rescaled, so
 * vertical drags look like horizontal drags to the base class. The page transformer cancels the
 * horizontal slide and moves pages vertically instead.
 */
package com.ixledor.gta.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        // Disables the over-scroll edge effect, which would otherwise be drawn for the horizontal
        // axis.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps touch event (x,y) coordinates.
     */
    public final MotionEvent swapXY(MotionEvent ev) {

        float width = getWidth();
        float height = getHeight();

        // Each coordinate is mapped through the view's aspect ratio. Example: in a 200x400 view, a
        // touch at (20, 300) becomes (150, 40). Applying the swap twice restores the original
        // point.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event object continues to the children, so the second swap restores its
        // original coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    public class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) { // [-Infinity,-1)
                view.setAlpha(0f); // This page is way off-screen to the left.
            } else if (position <= 1) { // [-1,1]

                view.setAlpha(1f);

                // Cancels the horizontal offset the pager applies to the page; the vertical
                // translation then moves the page by one view height per unit of position.
                view.setTranslationX(view.getWidth() * -position);

                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else { // (1,+Infinity]
                view.setAlpha(0f); // This page is way off-screen to the right.
            }
        }
    }
}

/*
 * Adapts one Android View to the widget tree: geometry, visibility, tag and animation calls all
 * act on the view, and times given in seconds become milliseconds by multiplying by 1000. Position
 * and size setters go through ScreenUtils and then report the new bounds through onLayoutChanged.
 * The parent comes from a weak reference set by setParent; when that reference is empty or
 * collected, getParent falls back to the view's Android parent. Animations either use the view's
 * own animator or ValueAnimators that rewrite layout params on every frame.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ixledor.gta.app.views.AbsoluteWidgetLayout;

import java.lang.ref.WeakReference;

public class AndroidViewWidget extends LayoutNode {
    /**
     * The wrapped view; every method dereferences it, so it must be set before any call.
     */
    public View view;
    /**
     * Held weakly so this widget does not keep its parent alive; once the parent is collected,
     * isAlive treats the slot as empty.
     */
    public WeakReference<ViewWidget> parentRef;

    public AndroidViewWidget(View view) {
        this.view = view;
    }

    @Override
    public void removeFromParent() {
        // Detaches on two levels, first from the logical container widget and then from the
        // Android ViewGroup, so the widget tree and the view tree stay in step.
        ViewWidget parent = getParent();
        if (parent instanceof ContainerWidget) {
            ((ContainerWidget) parent).removeChild(this);
        }
        ViewParent parent2 = this.view.getParent();
        if (parent2 != null && (parent2 instanceof ViewGroup)) {
            ((ViewGroup) parent2).removeView(this.view);
        }
    }

    @Override
    public void pulseScaleY(final float f) {
        // Scales Y down to 0 while accelerating, then back up to 1 while decelerating, with f
        // seconds for each half. For f = 0.25 that is 250 ms down and 250 ms up, 500 ms in all,
        // and it ends at 1 whatever the starting scale was.
        this.view.animate()
                .scaleY(0F)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration((long) (1000 * f))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        AndroidViewWidget.this.view.animate()
                                .scaleY(1F)
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration((long) (1000 * f))
                                .start();
                    }
                }).start();
    }

    @Override
    public void setScale(double d, double d2) {
        this.view.setScaleX((float) d);
        this.view.setScaleY((float) d2);
    }

    @Override
    public void animateTranslateX(float f, float f2, float f3, Runnable runnable) {
        // f is the duration in seconds, f2 the start x and f3 the end x. The view first jumps to
        // f2 and then moves by f3 - f2, so f2 = 100 and f3 = 250 slides it 150 px to the right
        // over the duration.
        ScreenUtils.setViewX(this.view, (int) f2);
        this.view.animate()
                .setDuration((long) (f * 1000))
                .translationXBy(f3 - f2)
                .withEndAction(runnable)
                .start();
    }

    @Override
    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    public void animateRotation(float f, float f2, float f3, ViewWidget.Easing easing) {
        // Sets the start angle before animating, so the motion always begins at f2 and ends at the
        // absolute angle f3. For easings other than LINEAR and EASE_IN_OUT, interpolatorFor hands
        // back null.
        this.view.setRotation(f2);
        this.view.animate()
                .setDuration((long) (f * 1000))
                .rotation(f3)
                .setInterpolator(interpolatorFor(easing))
                .start();
    }

    @Override
    public void animateX(float f, float f2, Runnable runnable) {
        // Animates straight to the absolute x f2 from wherever the view is now, with no jump to a
        // start position first, unlike animateTranslateX.
        this.view.animate()
                .setDuration((long) (f * 1000))
                .x(f2)
                .withEndAction(runnable)
                .start();
    }

    @Override
    public void animateYAndHeight(float f, final float f2, final int i, final Runnable runnable) {
        // Runs two independent animators with the same duration, and only for the values that
        // differ from their targets. The runnable fires on every frame of either animator, so it
        // runs twice per frame when both move, and never when y and height already match. Example:
        // y 0→100 with height 50→50 runs only the y animator.
        float viewY = this.view.getY();
        final float f4 = f;
        if (viewY != f2) {
            ValueAnimator duration = ValueAnimator.ofFloat(new float[]{viewY, f2});
            duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    AndroidViewWidget.this.view.setY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    Runnable callback = runnable;
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            duration.setDuration((long) (f4 * 1000)).start();
        }
        // This is the laid-out height, so a view that has not been laid out yet animates from 0.
        int layoutHeight = this.view.getHeight();
        if (layoutHeight != i) {
            ValueAnimator duration2 = ValueAnimator.ofInt(new int[]{layoutHeight, i});
            duration2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The params are changed in place and then reassigned; setLayoutParams is what
                    // asks for a new layout, so changing the field alone would not resize the
                    // view.
                    ViewGroup.LayoutParams layoutParams = AndroidViewWidget.this.view.getLayoutParams();
                    layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    AndroidViewWidget.this.view.setLayoutParams(layoutParams);
                    Runnable callback = runnable;
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            duration2.setDuration((long) (f4 * 1000)).start();
        }
    }

    @Override
    public void animateYAndHeightNoAction(float f, float f2, int i) {
        // With a null runnable, the update listeners skip the per-frame callback.
        animateYAndHeight(f, f2, i, null);
    }

    @Override
    public void fadeIn(float f, Runnable runnable) {
        // Seconds are truncated to whole milliseconds, for example 0.3 s becomes 300.
        ScreenUtils.fadeIn(this.view, (int) (f * 1000.0f), runnable);
    }

    @Override
    public void fadeOut(float f, Runnable runnable) {
        ScreenUtils.fadeOut(this.view, (int) (f * 1000.0f), runnable);
    }

    @Override
    public void animateSize(float f, float f2, float f3, float f4, float f5, final Runnable runnable) {
        // f is the duration, f2 and f3 the start width and height, and f4 and f5 the end width and
        // height, all truncated to int pixels. Each dimension gets an animator only when its start
        // and end differ.
        if (f2 != f4) {
            ValueAnimator duration = ValueAnimator.ofInt(new int[]{(int) f2, (int) f4});
            duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams layoutParams = AndroidViewWidget.this.view.getLayoutParams();
                    layoutParams.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    AndroidViewWidget.this.view.setLayoutParams(layoutParams);
                }
            });
            duration.setDuration((long) (f * 1000.0f)).start();
        }
        if (f3 != f5) {
            ValueAnimator duration2 = ValueAnimator.ofInt(new int[]{(int) f3, (int) f5});
            duration2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams layoutParams = AndroidViewWidget.this.view.getLayoutParams();
                    layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    AndroidViewWidget.this.view.setLayoutParams(layoutParams);
                }
            });
            duration2.setDuration((long) (f * 1000.0f)).start();
        }
        if (runnable != null) {
            // Empty animator used only as a timer for the end callback
            ValueAnimator duration3 = ValueAnimator.ofFloat(new float[]{0.0f, 0.0f});
            // Unlike animateYAndHeight, the callback runs once at the end, and it runs even when
            // neither dimension changed.
            duration3.addListener(new ScreenUtils.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    Runnable callback = runnable;
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            duration3.setDuration((long) (f * 1000.0f)).start();
        }
    }

    @Override
    public void animateScaleUniform(float f, float f2, float f3, final Runnable runnable) {
        // Scales both axes together from f2 to f3.
        animateScale(f, new Pair(Float.valueOf(f2), Float.valueOf(f2)), new Pair(Float.valueOf(f3), Float.valueOf(f3)), runnable);
    }

    @Override
    public void animateScaleFrom(float f, float f2, float f3, final Runnable runnable) {
        Float valueOf = Float.valueOf(1.0f);
        // Animates only X, from f2 to f3; Y is set to 1 at the start and held at 1 as its target.
        animateScale(f, new Pair(Float.valueOf(f2), valueOf), new Pair(Float.valueOf(f3), valueOf), runnable);
    }

    public final void animateScale(float f, Pair<Float, Float> pair, Pair<Float, Float> pair2, Runnable runnable) {
        // The start scale is applied before animating, so the motion never begins from a leftover
        // scale. In each pair, first is X and second is Y.
        this.view.setScaleX(pair.first.floatValue());
        this.view.setScaleY(pair.second.floatValue());
        this.view.animate()
                .setDuration((int) (f * 1000.0f))
                .scaleX(pair2.first.floatValue())
                .scaleY(pair2.second.floatValue())
                .withEndAction(runnable)
                .start();
    }

    public final TimeInterpolator interpolatorFor(ViewWidget.Easing easing) {
        // Only LINEAR and EASE_IN_OUT are mapped; every other easing returns null.
        switch (easing) {
            case LINEAR:
                return new LinearInterpolator();
            case EASE_IN_OUT:
                return new AccelerateDecelerateInterpolator();
            default:
                return null;
        }
    }

    @Override
    public void setParent(ViewWidget textWidget) {
        // Throws when a live parent is already held and a non-null one is passed, even if it is
        // the same parent. To move the widget, call with null first, which clears the slot.
        if (ReferenceUtils.isAlive(this.parentRef) && textWidget != null) {
            throw new RuntimeException("You cannot add a widget to more than one parent.");
        }
        this.parentRef = textWidget != null ? new WeakReference<>(textWidget) : null;
    }

    public int getResourceId(String str, String str2) {
        // Keeps only the text after the last '/', so "drawable/icon" with type "drawable" looks up
        // "icon" in the app's own package. getIdentifier returns 0 when nothing matches.
        int lastIndexOf = str.lastIndexOf("/");
        String substring = str;
        if (lastIndexOf != -1) {
            substring = str.substring(lastIndexOf + 1);
        }
        return this.view.getResources().getIdentifier(substring, str2, this.view.getContext().getPackageName());
    }

    @Override
    public void animateTranslateY(float f, float f2, float f3, Runnable runnable) {
        // Same jump-then-translate sequence as animateTranslateX, applied to y.
        ScreenUtils.setViewY(this.view, (int) f2);
        this.view.animate()
                .setDuration((long) (f * 1000))
                .translationYBy(f3 - f2)
                .withEndAction(runnable)
                .start();
    }

    public static int toGravity(int i) {
        // Maps single codes only: 1 LEFT, 2 RIGHT, 3 CENTER_HORIZONTAL, 16 TOP, 32 CENTER_VERTICAL
        // and 48 BOTTOM. Any other value, including a combination such as 17, gives NO_GRAVITY.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 16) {
                        if (i != 32) {
                            return i != 48 ? Gravity.NO_GRAVITY : Gravity.BOTTOM;
                        }
                        return Gravity.CENTER_VERTICAL;
                    }
                    return Gravity.TOP;
                }
                return Gravity.CENTER_HORIZONTAL;
            }
            return Gravity.RIGHT;
        }
        return Gravity.LEFT;
    }

    @Override
    public Object getView() {
        return this.view;
    }

    @Override
    public boolean isVisible() {
        // Both INVISIBLE and GONE count as not visible.
        return this.view.getVisibility() == View.VISIBLE;
    }

    @Override
    public double getX() {
        return ScreenUtils.getViewX(this.view);
    }

    @Override
    public void setX(double d) {
        // Every position and size setter truncates to int and then reports the new bounds, so
        // listeners see each change.
        ScreenUtils.setViewX(this.view, (int) d);
        onLayoutChanged(getBounds());
    }

    @Override
    public double getY() {
        return ScreenUtils.getViewY(this.view);
    }

    @Override
    public void setY(double d) {
        ScreenUtils.setViewY(this.view, (int) d);
        onLayoutChanged(getBounds());
    }

    @Override
    public double getWidth() {
        // Prefers the width from the layout params and falls back to the measured width when that
        // value is zero or negative.
        int layoutWidth = ScreenUtils.getLayoutWidth(this.view);
        if (layoutWidth <= 0) {
            return this.view.getWidth();
        }
        return layoutWidth;
    }

    @Override
    public void setWidth(double d) {
        ScreenUtils.setViewWidth(this.view, (int) d);
        onLayoutChanged(getBounds());
    }

    @Override
    public double getHeight() {
        // Uses the same layout-then-measured fallback as getWidth.
        int layoutHeight = ScreenUtils.getLayoutHeight(this.view);
        if (layoutHeight <= 0) {
            return this.view.getHeight();
        }
        return layoutHeight;
    }

    @Override
    public void setHeight(double d) {
        ScreenUtils.setViewHeight(this.view, (int) d);
        onLayoutChanged(getBounds());
    }

    @Override
    public int getTag() {
        // Returns 0 when there is no tag or when the tag is not an Integer, so a stored 0 cannot
        // be told apart from no tag.
        Object tag = this.view.getTag();
        if (tag instanceof Integer) {
            return ((Integer) tag).intValue();
        }
        return 0;
    }

    @Override
    public void setTag(int tag) {
        this.view.setTag(Integer.valueOf(tag));
    }

    @Override
    public ViewWidget getParent() {
        // A live weak reference wins. Otherwise, an AbsoluteWidgetLayout parent is wrapped in a
        // new FrameLayoutWidget on each call, so two calls never return the same object. Any other
        // parent gives null.
        if (ReferenceUtils.isAlive(this.parentRef)) {
            return this.parentRef.get();
        }
        ViewParent parent = this.view.getParent();
        if (parent instanceof AbsoluteWidgetLayout) {
            return new FrameLayoutWidget((AbsoluteWidgetLayout) parent);
        }
        return null;
    }

    @Override
    public void setRotation(float f) {
        this.view.setRotation(f);
    }

    @Override
    public void requestLayout() {
        this.view.requestLayout();
    }

    @Override
    public void setPadding2(double d, double d2, double d3, double d4) {
        View view = this.view;
        view.setPadding((int) d, (int) d2, (int) d3, (int) d4);
    }

    @Override
    public void setBackgroundColor(int i) {
        this.view.setBackgroundColor(i);
    }

    @Override
    public void setVisible(boolean z) {
        // Uses INVISIBLE, not GONE, so a hidden view still takes up its layout space.
        this.view.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setVisible2(boolean z) {
        // Despite the name, this changes only whether the view is clickable; visibility is left as
        // it is.
        this.view.setClickable(z);
    }

    /** Lets go of the widget, its children and their pending work (LayoutNode.release). */
    public void destroy() {
        release();
    }
}

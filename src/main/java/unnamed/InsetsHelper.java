/*
 * Android view helpers that mostly deal with applying system window insets as padding.
 * setInsetsListener records a view's start, top, end and bottom padding and, on each insets
 * dispatch, passes a fresh copy of it to an InsetsListener; applyWhenAttached then makes sure a
 * dispatch is requested. applyPaddingFromAttributes reads the Insets style flags and builds such a
 * listener, which adds the chosen insets to the copy, applies it, and then calls an optional
 * caller listener. The other static helpers handle RTL checks, dp conversion, background colour
 * lookup, showing the keyboard, ancestor translation, and picking a root view for a drawable
 * callback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.R;

public class InsetsHelper {
    /**
     * Adds up translationY over the ancestors only, leaving out v's own translation, and stops at
     * the first parent that is not a View.
     */
    public static float accumulatedTranslationY(View v) {
        float result = 0;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            result += ViewUtils3.getTranslationY((View)p);
        }
        return result;
    }
    /**
     * Holds padding in start/end terms despite the left/right field names, because applyTo writes
     * the values through setPaddingRelative.
     */
    public static class InsetsPadding {
    public InsetsPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    /**
     * Copy constructor, so the callback can change a copy while the recorded original stays the
     * same.
     */
    public InsetsPadding(InsetsPadding p) {
        left = p.left;
        top = p.top;
        right = p.right;
        bottom = p.bottom;
    }
    public void applyTo(View v) {
        ViewUtils3.setPaddingRelative(v, left, top, right, bottom);
    }
    public int left;
    public int top;
    public int right;
    public int bottom;
}

    /**
     * Returns null when there is no background or when the background is not a ColorDrawable.
     */
    public static Integer getBackgroundColor(View v) {
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable)v.getBackground()).getColor() : null;
    }
    public interface InsetsListener {
        SystemWindowInsets onApplyInsets(View v, SystemWindowInsets insets,
                InsetsPadding originalPadding);
    }

    /**
     * Only the bottom, left and right flags are read, and each defaults to false, so top padding
     * never gets an inset added here.
     */
    public static void applyPaddingFromAttributes(View v, AttributeSet attrs, int defStyleAttr,
            int defStyleRes, final InsetsListener listener) {
        Context context = v.getContext();
        TypedArray a = context.obtainStyledAttributes(
                        attrs, R.styleable.Insets, defStyleAttr, defStyleRes);
        final boolean bottom = a.getBoolean(R.styleable.Insets_paddingBottomSystemWindowInsets, false);
        final boolean left = a.getBoolean(R.styleable.Insets_paddingLeftSystemWindowInsets, false);
        final boolean right = a.getBoolean(R.styleable.Insets_paddingRightSystemWindowInsets, false);
        a.recycle();

        setInsetsListener(v, new InsetsListener() {
            @Override
            public SystemWindowInsets onApplyInsets(View v, SystemWindowInsets insets, InsetsPadding originalPadding) {
                if (bottom) {
                    originalPadding.bottom += insets.getSystemWindowInsetBottom();
                }
                // In RTL the start edge is on the right, so the left inset goes into the end field
                // and the right inset into the start field.
                boolean rtl = isRtl(v);
                if (left) {
                    if (rtl)    {
                        originalPadding.right += insets.getSystemWindowInsetLeft();
                    }
                    else {
                        originalPadding.left += insets.getSystemWindowInsetLeft();
                    }
                }
                if (right) {
                    if (rtl) {
                        originalPadding.left += insets.getSystemWindowInsetRight();
                    }
                    else {
                        originalPadding.right += insets.getSystemWindowInsetRight();
                    }
                }
                // Padding is applied before the chained listener runs, which can still change it
                // and decides which insets are returned.
                originalPadding.applyTo(v);
                if (listener != null)   {
                    return listener.onApplyInsets(v, insets, originalPadding);
                }
                return insets;
            }
        });
    }

    public static void setInsetsListener(View v, final InsetsListener listener) {
        // The padding is recorded once, at registration.
        InsetsPadding paddings
        = new InsetsPadding(
           ViewUtils3.getPaddingStart(v),
           v.getPaddingTop(),
           ViewUtils3.getPaddingEnd(v),
           v.getPaddingBottom()
         );

        ViewUtils3.setOnApplyWindowInsetsListener(v,
        new OnApplyInsetsListener() {
            @Override
            public SystemWindowInsets onApplyWindowInsets(View v, SystemWindowInsets insets) {
                // A new copy is made on every dispatch so inset additions do not pile up: with 16
                // bottom padding and a 48 inset, each pass gives 64 rather than 64 and then 112.
                return listener.onApplyInsets(v, insets,
                new InsetsPadding(paddings));
            }
        });
        // Asks for an insets pass so the listener runs even if the view was already laid out.
        applyWhenAttached(v);
    }

    public static void focusAndShowKeyboard(View v) {
        v.requestFocus();
        // Showing the soft input is posted, so it runs on a later message-queue pass after
        // requestFocus.
        v.post(
            new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager)v.getContext().getSystemService("input_method"))
                            .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        );
    }

    public static boolean isRtl(View v) {
        return ViewUtils3.getLayoutDirection(v) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Mode codes not listed here return defaultValue.
     */
    public static PorterDuff.Mode toPorterDuffMode(int mode, PorterDuff.Mode defaultValue) {
        switch (mode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultValue;
        }
    }

    public static float dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * If the view is not attached yet, a one-shot listener removes itself and requests insets when
     * attachment happens.
     */
    public static void applyWhenAttached(final View v) {
        if (ViewUtils3.isAttachedToWindow(v)) {
            ViewUtils3.requestApplyInsets(v);
        } else {
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewDetachedFromWindow(View v) {
                }

                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    ViewUtils3.requestApplyInsets(v);
                }
            });
        }
    }

    public static DrawableCallback getRootInsetsHelper(View v) {
        ViewGroup root = getSuitableRoot(v);
        if (root != null)   {
            return createHelper(root);
        }
        return null;
    }
    /**
     * Prefers the android.R.id.content group of the root; otherwise it uses the root itself if
     * that is a ViewGroup other than v; otherwise it returns null.
     */
    public static ViewGroup getSuitableRoot(View v) {
        if (v == null)  {
            return null;
        }
        View root = v.getRootView();
        ViewGroup contentGroup = (ViewGroup)root.findViewById(android.R.id.content);
        if (contentGroup != null) {
            return contentGroup;
        }
        if (root != v && root instanceof ViewGroup)   {
            return (ViewGroup)root;
        }
        return null;
    }
    public static DrawableCallback createHelper(View v) {
        if (v == null)  {
            return null;
        }
        // The callback implementation depends on whether the SDK level is at least 18.
        if (Build.VERSION.SDK_INT >= 18)    {
            return new OverlayDrawableCallback(v);
        }
        else    {
            return LegacyDrawableCallback.create(v);
        }
    }
}

/*
 * Static helpers for Android views and screen geometry: pixel conversion, position, size and
 * gravity setters, fades, and a cached screen size. getScreenWidth and getScreenHeight compute the
 * display size once through computeDisplaySize. That method uses isStatusBarShown,
 * getNavigationBarHeight and getStatusBarHeight to correct a height that includes the status bar.
 * The result stays in _screenSize until resetScreenSize clears it. The size setters share
 * getOrCreateLayoutParams, so a view without layout params still gets an object to write into.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Random;

public class ScreenUtils {
    public static final int DEFAULT_ANIM_DURATION = 200;

    public static Random random = new Random();

    public static void setViewX(View view, int x) {
        view.setX(x);
    }

    public static void setViewY(View view, int y) {
        view.setY(y);
    }


    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds; for example 2 dp at 480 dpi gives
     * 2 * 3 = 6 px.
     */
    public static int dpToPx(float f, Context context) {
        return Math.round(f * (context.getResources().getDisplayMetrics().densityDpi / 160F));
    }

    /**
     * Cached display size filled lazily by ensureScreenSize; null means not computed yet, or
     * cleared by resetScreenSize.
     */
    public static Point _screenSize;

    /**
     * Returns null when the window manager service is unavailable, otherwise a new DisplayMetrics
     * filled from the default display.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm;
        } else {
            return null;
        }
    }

    /**
     * Returns sdkReported unchanged unless a status bar is showing and real minus the navigation
     * bar height matches sdkReported within one pixel. For example real 2400, navigation bar 126
     * and reported 2274 differ by 0, so a 63 px status bar is subtracted to give 2211.
     */
    public static int correctDisplayLength(Activity activity, int real, int sdkReported) {
        if (isStatusBarShown(activity) && Math.abs(real - getNavigationBarHeight(activity) - sdkReported) <= 1) {
            // the SDK reported display length includes the status bar height
            Logger.debug("[GT] AndroidViewHelpers.getCorrectedLength(): Display.getSize() includes the status bar height");
            sdkReported -= getStatusBarHeight(activity);
        }
        return sdkReported;
    }

    /**
     * Starts from Display.getSize and checks it against getRealSize; returns null when the
     * activity has no window manager.
     */
    public static Point computeDisplaySize(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point sdkSz = new Point();
            display.getSize(sdkSz);
            Logger.debug("[GT] AndroidViewHelpers: Display.getSize(): " + sdkSz.x + "," + sdkSz.y);

            Point realSz = new Point();
            display.getRealSize(realSz);
            Logger.debug("[GT] AndroidViewHelpers: Display.getRealSize(): " + realSz.x + "," + realSz.y);

            int w = sdkSz.x;
            int h = sdkSz.y;

            // Only the height is corrected, and only where the real and reported sizes differ,
            // since the status bar takes vertical space only; the reported width is kept.
            if (realSz.y != sdkSz.y) {
                h = correctDisplayLength(activity, realSz.y, sdkSz.y);
            }

            Logger.debug("[GT] AndroidViewHelpers: established display size: " + w + "," + h);
            return new Point(w, h);
        }
        return null;
    }

    /**
     * Attaches new 0 by 0 params when the view has none, so getLayoutWidth and getLayoutHeight
     * report 0 for such a view and the setters have an object to change; reading therefore also
     * modifies the view.
     */
    public static ViewGroup.LayoutParams getOrCreateLayoutParams(View target) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
            target.setLayoutParams(params);
        }
        return params;
    }

    public static int getNavigationBarHeight(Context context) {
        final Resources resources = context.getResources();
        final String resourceId = "navigation_bar_height";
        // getIdentifier returns 0 when the platform defines no such dimension, and the method then
        // reports 0.
        final int identifier = resources.getIdentifier(resourceId, "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Computes only when nothing is cached, so later calls ignore a different activity; if
     * computeDisplaySize returned null, the next call tries again.
     */
    public static void ensureScreenSize(Activity activity) {
        if(_screenSize==null)
            _screenSize = computeDisplaySize(activity);
    }

    /**
     * The value comes from the cache, so it does not follow later changes in display geometry
     * until resetScreenSize is called.
     */
    public static int getScreenHeight(Activity activity) {
        ensureScreenSize(activity);
        return _screenSize.y;
    }

    public static int getScreenWidth(Activity activity) {
        ensureScreenSize(activity);
        return _screenSize.x;
    }

    /**
     * Same resource lookup as getNavigationBarHeight, with 0 when the dimension is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        final String resourceId = "status_bar_height";
        int identifier = resources.getIdentifier(resourceId, "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        } else {
            return 0;
        }
    }

    public static void setViewSize(View v, int width, int height) {
        if (v != null) {
            setViewWidth(v, width);
            setViewHeight(v, height);
        }
    }

    public static int getViewX(View view) {
        return (int)view.getX();
    }

    public static int getViewY(View view) {
        return (int)view.getY();
    }

    public static int getLayoutWidth(View view) {
        return getOrCreateLayoutParams(view).width;
    }

    public static int getLayoutHeight(View view) {
        return getOrCreateLayoutParams(view).height;
    }

    /**
     * Makes the next getScreenWidth or getScreenHeight call recompute the size from the display.
     */
    public static void resetScreenSize() {
        _screenSize = null;
    }



    /**
     * Since & binds tighter than |, the new bits are combined with only the vertical part of the
     * old gravity: LEFT | CENTER_VERTICAL with RIGHT passed gives RIGHT | CENTER_VERTICAL.
     */
    public static void setHorizontalGravity(TextView tv, int horizontalGravity) {
        if(tv!=null) {
            // keep the current vertical gravity flags
            tv.setGravity(horizontalGravity | tv.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        }
    }

    public static void setMaxLines(TextView tv, int maxlines) {
        if(tv!=null)
            tv.setMaxLines(maxlines);
    }

    public static void setViewHeight(View v, int height) {
        if(v!=null) {
            // The minimum height is set along with the layout height; calling setLayoutParams
            // again makes the view request a new layout, which changing the lp field alone does
            // not.
            v.setMinimumHeight(height);
            ViewGroup.LayoutParams lp = getOrCreateLayoutParams(v);
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }

    public static void setViewWidth(View v, int width) {
        if (v != null) {
            // Same steps as setViewHeight, applied to the width.
            v.setMinimumWidth(width);
            ViewGroup.LayoutParams lp = getOrCreateLayoutParams(v);
            lp.width = width;
            v.setLayoutParams(lp);
        }
     }

    public static boolean isStatusBarShown(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            Rect r = new Rect();
            // The visible display frame leaves out system decorations, so a nonzero top edge is
            // taken as a status bar above the window; without a window the answer is false.
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            if (r.top != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same precedence rule applies: only the horizontal part of the old gravity is kept
     * alongside verticalGravity.
     */
    public static void setVerticalGravity(TextView tv, int verticalGravity) {
        if(tv!=null) {
            // keep the current horizontal gravity flags
            tv.setGravity(verticalGravity | tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void fadeInDelayed(View view, int duration, int delay, Runnable endAction, TimeInterpolator customInterpolator) {
        // Alpha is set to 0 before the animator starts so the view stays hidden through the start
        // delay instead of showing at its old alpha.
        view.setAlpha(0f);
        // Without a custom interpolator, the animator's current interpolator is left in place.
        if (customInterpolator != null)
            view.animate().setDuration(duration).setStartDelay(delay).alpha(1f).withEndAction(endAction).setInterpolator(customInterpolator).start();
        else
            view.animate().setDuration(duration).setStartDelay(delay).alpha(1f).withEndAction(endAction).start();
    }

    public static void fadeIn(View view, int duration, Runnable endAction) {
        fadeInDelayed(view, duration, 0, endAction, null);
    }

    public static void fadeOut(View view, int duration, Runnable endAction) {
        fadeOutInterpolated(view, duration, endAction, null);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void fadeOutInterpolated(View view, int duration, Runnable endAction, TimeInterpolator customInterpolator) {
        // The start delay is reset to 0 because a view's animator keeps settings from earlier
        // calls such as fadeInDelayed; the fade runs from the current alpha down to 0.
        if (customInterpolator != null)
            view.animate().setDuration(duration).setStartDelay(0).alpha(0f).withEndAction(endAction).setInterpolator(customInterpolator).start();
        else
            view.animate().setDuration(duration).setStartDelay(0).alpha(0f).withEndAction(endAction).start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public abstract static class EmptyAnimatorListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationCancel(Animator animation) {
        }
        @Override
        public void onAnimationRepeat(Animator animation) {
        }
        @Override
        public void onAnimationStart(Animator animation) {
        }
    }
}

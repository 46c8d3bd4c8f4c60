/*
 * Watches an activity's window and slides its content view up so that a focused text field stays
 * visible above the soft keyboard. A layout listener infers keyboard show and hide from jumps in
 * visible height and records the keyboard's height. A focus listener then re-centres any newly
 * focused field while the keyboard is open.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.EditText;

public class KeyboardVisibilityHelper {
    /**
     * Written by the layout listener and read by the focus listener.
     */
    private boolean keyboardOpen;
    /**
     * Holds the landscape flag from the previous layout pass, and a change resets the content
     * position.
     */
    private boolean lastOpen;
    private int keyboardHeight;
    public KeyboardVisibilityHelper(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver observer=decorView.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            // Starts at 0, so the first layout pass only records a height and never decides open
            // or closed.
            private int previousHeight;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int currentVisibleHeight = visibleFrame.height();

                final int decorHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                boolean landscape = activity.getWindow().getDecorView().getRootView().getWidth() > decorHeight;
                // For example, a decor height of 2000 with a visible frame 1200 tall gives a
                // keyboard height of 800.
                keyboardHeight = decorHeight - (visibleFrame.bottom - visibleFrame.top);
                if(landscape != lastOpen) {
                    shiftContent(activity, null, 0);
                    lastOpen = landscape;
                }
                // A change of more than 150px in visible height means the keyboard was shown or hidden
                if(previousHeight != 0) {
                    // A drop from 1800 to 1200 exceeds the 150 px margin, so it is treated as the
                    // keyboard opening, while smaller changes leave the state alone.
                    if (previousHeight > (currentVisibleHeight + 150)) {
                        View view = activity.getCurrentFocus();
                        if(view != null) {
                            shiftContent(activity, view, keyboardHeight);
                        }
                        keyboardOpen = true;
                    } else if (previousHeight + 150 < currentVisibleHeight) {
                        shiftContent(activity, null, 0);
                        keyboardOpen = false;
                    }
                }
                previousHeight = currentVisibleHeight;
            }
        });

        observer.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View view, View view1) {
                if(keyboardOpen) {
                    shiftContent(activity, view1, keyboardHeight);
                }
            }
        });
    }


    /**
     * No reference is kept; the listeners registered on the view tree hold the instance.
     */
    public static void install(Activity activity) {
        new KeyboardVisibilityHelper(activity);
    }

    /**
     * Animates the content view's y over 100 ms, and a null or non-EditText view slides it back to
     * 0.
     */
    private static void shiftContent(Activity activity, View view, int height) {
        View decorView = activity.findViewById(android.R.id.content);
        if(decorView == null) {
            return;
        }
        float y = 0;
        if(view instanceof EditText) {
            float topParent = KeyboardVisibilityHelper.getOffsetFromAncestor(view, decorView);
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            // Center the focused field in the space left above the keyboard
            y = Math.min(0, (((float)(screenHeight - height)) - view.getHeight()) / 2f - topParent);
        }

        ViewPropertyAnimator animation = decorView.animate();
        animation.y(y)
                .setDuration(100)
                .start();
    }

    /**
     * Adds the y of the view and of each parent up to, but not including, the ancestor, so the
     * view must lie inside the ancestor.
     */
    public static float getOffsetFromAncestor(View view, View ancestor) {
        if(view == null || ancestor == null) {
            return 0;
        }
        float offset = view.getY();
        while (true) {
            view = (View) view.getParent();
            if (view == ancestor) {
                return offset;
            }
            offset += view.getY();
        }
    }
}

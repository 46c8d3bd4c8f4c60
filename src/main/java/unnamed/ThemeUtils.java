/*
 * Static helpers that read colours and colour state lists from the current theme for
 * AppCompat-style widgets. Single-attribute lookups reuse the shared SINGLE_INT_ARRAY and always
 * recycle the attributes they obtain. getDisabledThemeColor prefers the disabled entry of a
 * stateful list. Without one, it resolves a theme float and uses it to scale the colour's alpha.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;

public class ThemeUtils {
    /**
     * In Android state specs, a negative entry means the state must be absent, as in the disabled
     * and not-pressed sets.
     */
    public static final int[] STATE_DISABLED = new int[]{-16842910};
    public static final int[] STATE_FOCUSED = new int[]{16842908};
    public static final int[] STATE_ACTIVATED = new int[]{16843518};
    public static final int[] STATE_PRESSED = new int[]{16842919};
    public static final int[] STATE_CHECKED = new int[]{16842912};
    public static final int[] STATE_SELECTED = new int[]{16842913};
    public static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = new int[]{-16842919, -16842908};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Shared scratch array: resolveColorAttr and getThemeColorStateList overwrite slot 0 with the
     * requested attr before each lookup.
     */
    public static final int[] SINGLE_INT_ARRAY = new int[1];
    private static final String TAG = "ThemeUtils";
    /**
     * Holds one reusable TypedValue per thread, created lazily by getTypedValue.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE_TLS = new ThreadLocal<>();

    public static void checkAppCompatTheme(View v, Context context) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            // A theme without this attribute only triggers an error log; no exception is thrown.
            if (!a.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                Log.e(TAG, "View " + v.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            a.recycle();
        }
    }

    public static int getDisabledThemeColor(Context context, int attr) {
        ColorStateList csl = getThemeColorStateList(context, attr);
        if (csl != null && csl.isStateful()) {
            // Falls back to the list's default colour if it has no disabled entry.
            return csl.getColorForState(STATE_DISABLED, csl.getDefaultColor());
        }
        TypedValue tv = getTypedValue();
        // Fills the thread's reused TypedValue, so its float is read immediately and must not be
        // kept.
        context.getTheme().resolveAttribute(16842803, tv, true);
        return getAlphaBlendedColor(context, attr, tv.getFloat());
    }

    public static int resolveColorAttr(Context context, int attr) {
        int[] iArr = SINGLE_INT_ARRAY;
        iArr[0] = attr;
        StyledAttributes a = StyledAttributes.obtainStyledFromSet(context, null, iArr);
        try {
            // Returns 0 when the attribute has no colour.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int getAlphaBlendedColor(Context context, int attr, float alpha) {
        int baseColor = resolveColorAttr(context, attr);
        // The alpha is scaled, not replaced: base alpha 255 and factor 0.3 give round(76.5) = 77.
        return ColorMath.withAlpha(baseColor, Math.round(((float) Color.alpha(baseColor)) * alpha));
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        int[] iArr = SINGLE_INT_ARRAY;
        iArr[0] = attr;
        StyledAttributes a = StyledAttributes.obtainStyledFromSet(context, null, iArr);
        try {
            // Can be null when the attribute does not resolve to a colour, which
            // getDisabledThemeColor checks for.
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> threadLocal = TYPED_VALUE_TLS;
        TypedValue typedValue = threadLocal.get();
        if (typedValue != null) {
            return typedValue;
        }
        TypedValue typedValue2 = new TypedValue();
        threadLocal.set(typedValue2);
        return typedValue2;
    }
}

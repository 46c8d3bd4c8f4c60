/*
 * Sets a view's tooltip text, using View.setTooltipText from API 26 and LegacyTooltipHelper on
 * earlier versions.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class TooltipCompat {
    public static void setTooltipText(View view, CharSequence tooltipText) {
        // Native tooltips are available from API 26
        if (Build.VERSION.SDK_INT >= 26) {
            Api26Impl.setTooltipText(view, tooltipText);
        } else {
            LegacyTooltipHelper.setTooltipText(view, tooltipText);
        }
    }

    /**
     * Reached only when SDK_INT is at least 26, the level where View.setTooltipText exists.
     */
    public static class Api26Impl {
        public static void setTooltipText(View view, CharSequence tooltipText) {
            view.setTooltipText(tooltipText);
        }
    }
}

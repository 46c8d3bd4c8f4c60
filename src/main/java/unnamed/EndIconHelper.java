/*
 * Static helpers for the icon buttons of a TextInputLayout. applyIconTint and refreshIconTint tint
 * the button's drawable. For a stateful tint list they resolve one color against the combined
 * drawable states of the layout and the button, so the icon follows the layout's state as well as
 * its own. The listener setters install handlers and then derive focusability, clickability,
 * long-clickability and accessibility importance from which listeners are present.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

public class EndIconHelper {

  public static void applyIconTint(
          TextInputLayout textInputLayout,
          CheckableImageButton button,
          ColorStateList iconTintList,
          PorterDuff.Mode iconTintMode) {
    Drawable buttonIcon = button.getDrawable();
    Drawable icon = null;
    if (buttonIcon != null) {
      // mutate() keeps the tint from spreading to other drawables that share the same constant
      // state.
      icon = React.wrap(buttonIcon).mutate();
      if (iconTintList != null && iconTintList.isStateful()) {
        int[] drawableState = mergeDrawableStates(
                textInputLayout,
                button);
        // Falls back to the default color when no state in the merged array matches.
        int iconColor = iconTintList.getColorForState(drawableState, iconTintList.getDefaultColor());
        // A single-color list fixes the resolved color, so it changes only when refreshIconTint
        // runs again.
        React.setTintList(icon, ColorStateList.valueOf(iconColor));
      } else {
        React.setTintList(icon, iconTintList);
      }

      if (iconTintMode != null) {
        React.setTintMode(icon, iconTintMode);
      }
    }
    // With no drawable, icon stays null and matches the button's null drawable, so nothing is
    // reset; otherwise the wrapped drawable is installed.
    if (button.getDrawable() != icon) {
      button.setImageDrawable(icon);
    }
  }

  public static void refreshIconTint(
          TextInputLayout textInputLayout,
          CheckableImageButton iconView,
          ColorStateList iconTintList) {
    Drawable iconViewDrawable = iconView.getDrawable();
    // A non-stateful list needs no refresh, since its color does not depend on state.
    if (iconView.getDrawable() != null && iconTintList != null && iconTintList.isStateful()) {
      int[] drawableState = mergeDrawableStates(
              textInputLayout,
              iconView);
      int iconColor = iconTintList.getColorForState(drawableState, iconTintList.getDefaultColor());
      iconViewDrawable = React.wrap(iconViewDrawable).mutate();
      React.setTintList(iconViewDrawable,
              ColorStateList.valueOf(iconColor));
      iconView.setImageDrawable(iconViewDrawable);
    }
  }

  public static int[] mergeDrawableStates(
          TextInputLayout textInputLayout, CheckableImageButton iconView) {
    int[] textInputState = textInputLayout.getDrawableState();
    int[] iconState = iconView.getDrawableState();

    // Layout states come first, then the icon's; for example 3 layout states and 2 icon states
    // give a 5-element array.
    int states[] = Arrays.copyOf(
            textInputState,
            textInputState.length + iconState.length);
    System.arraycopy(iconState, 0, states, textInputState.length, iconState.length);
    return states;
  }

  public static void updateClickability(
          CheckableImageButton iconView, View.OnLongClickListener onLongClickListener) {
    boolean hasClickListener = ViewSupport.hasOnClickListeners(iconView);
    boolean hasLongClickListener = onLongClickListener != null;
    // Focusable with either listener, but clickable and pressable only with a click listener; a
    // long-click-only icon is focusable and long-clickable yet not clickable.
    boolean clickable = hasClickListener || hasLongClickListener;
    iconView.setFocusable(clickable);
    iconView.setClickable(hasClickListener);
    iconView.setPressable(hasClickListener);
    iconView.setLongClickable(hasLongClickListener);

    // 1: important for accessibility, 2: not important
    ViewSupport
            .setImportantForAccessibility(
                    iconView,
                    clickable ? 1 : 2);
  }

  public static void setClickListeners(
          CheckableImageButton iconView,
          View.OnClickListener onClickListener,
          View.OnLongClickListener onLongClickListener) {
    iconView.setOnClickListener(onClickListener);
    EndIconHelper.updateClickability(iconView, onLongClickListener);
  }

  public static void setLongClickListener(
          CheckableImageButton iconView, View.OnLongClickListener onLongClickListener) {
    iconView.setOnLongClickListener(onLongClickListener);
    EndIconHelper.updateClickability(iconView, onLongClickListener);
  }
}

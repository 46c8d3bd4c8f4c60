/*
 * Tints the button drawable of a CompoundButton from a stored tint list and mode. Styled
 * attributes pick the drawable in loadFromAttributes, with buttonCompat tried before
 * android:button, and then pass any tint through ButtonCompat. Each setter records its value and
 * reapplies the tint at once. runTintUpdate alternates between applying and skipping, so the
 * callback that setButtonDrawable triggers is not applied twice.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.R;

/**
 * Helps apply tint to a {@link android.widget.CompoundButton}.
 */
public class CompoundButtonTintHelper {

    public final CompoundButton button;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * The flags record that a value was set at all, so a null tint set through setButtonTintList
     * is still applied.
     */
    public boolean hasButtonTintList = false;
    public boolean hasButtonTintMode = false;
    public boolean skipNextUpdate;

    public CompoundButtonTintHelper(CompoundButton button) {
        this.button = button;
    }

    /**
     * Does nothing unless a drawable exists and at least one tint was set. The wrapped drawable is
     * mutated so the tint does not reach other drawables loaded from the same resource.
     */
    public void applyButtonTint() {
        final Drawable buttonDrawable = ButtonCompat.getButtonDrawable(button);

        if (buttonDrawable != null && (hasButtonTintList || hasButtonTintMode)) {
            Drawable buttonDrawableCopy = DrawableHelper.wrap(buttonDrawable).mutate();

            if (hasButtonTintList) {
                DrawableHelper.setTintList(buttonDrawableCopy, buttonTintList);
            }
            if (hasButtonTintMode) {
                DrawableHelper.setTintMode(buttonDrawableCopy, buttonTintMode);
            }

            // copy the button's current state onto the tinted drawable
            if (buttonDrawableCopy.isStateful()) {
                // Without this, the new drawable would show its default state until the button's
                // next state change.
                buttonDrawableCopy.setState(button.getDrawableState());
            }
            button.setButtonDrawable(buttonDrawableCopy);
        }
    }

    /**
     * Adds the drawable's intrinsic width only below API 17: a width of 10 with a 32-wide drawable
     * gives 42, while on API 17 and up the width is returned unchanged.
     */
    public int getCompoundPaddingWidth(int width) {
        if (Build.VERSION.SDK_INT < 17) {
            Drawable drawable = ButtonCompat.getButtonDrawable(button);
            if (drawable != null) {
                width += drawable.getIntrinsicWidth();
            }
        }
        return width;
    }

    public ColorStateList getButtonTintList() {
        return buttonTintList;
    }

    public void setButtonTintList(ColorStateList tint) {
        buttonTintList = tint;
        hasButtonTintList = true;

        applyButtonTint();
    }

    public PorterDuff.Mode getButtonTintMode() {
        return buttonTintMode;
    }

    public void setButtonTintMode(PorterDuff.Mode tintMode) {
        buttonTintMode = tintMode;
        hasButtonTintMode = true;

        applyButtonTint();
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = button.getContext();
        StyledAttributes a  = StyledAttributes.obtainStyledFromSetRange(context, attrs, R.styleable.CompoundButton, defStyleAttr, 0);
        ViewUtils3.saveAttributes(button, button.getContext(), R.styleable.CompoundButton, attrs, a.getTypedArray(), defStyleAttr, 0);

        try {
            boolean drawableSet = false;
            if (a.hasValue(R.styleable.CompoundButton_buttonCompat)) {
                final int resourceId = a.getResourceId(R.styleable.CompoundButton_buttonCompat, 0);
                // A zero id, a missing attribute or a NotFoundException leaves drawableSet false,
                // so android:button is tried next.
                if (resourceId != 0) {
                    try {
                        // Let's try and retrieve the tinted drawable from appcompat
                        button.setButtonDrawable(ThemedResources.getDrawable(button.getContext(), resourceId));
                        drawableSet = true;
                    } catch (Resources.NotFoundException nfe) {
                        // fall back to android:button below
                    }
                }
            }

            if (!drawableSet && a.hasValue(R.styleable.CompoundButton_android_button)) {
                final int resourceId = a.getResourceId(R.styleable.CompoundButton_android_button, 0);
                if (resourceId != 0) {
                    button.setButtonDrawable(ThemedResources.getDrawable(button.getContext(), resourceId));
                }
            }
            if (a.hasValue(R.styleable.CompoundButton_buttonTint)) {
                ButtonCompat.setButtonTintList(button, a.getColorStateList(R.styleable.CompoundButton_buttonTint));
            }
            if (a.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                // -1 is the default read when the attribute holds no int, and null is the fallback
                // TintModes.parse is given.
                ButtonCompat.setButtonTintMode(button, TintModes.parse(a.getInt(R.styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Recycling in finally frees the attributes even when loading a drawable throws.
            a.recycle();
        }
    }

    /**
     * Calls alternate: the first applies the tint and sets the flag, the second only clears it,
     * and the third applies again.
     */
    public void runTintUpdate() {
        if(skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }

        // setting the tinted drawable calls back here once, which is skipped
        skipNextUpdate = true;
        applyButtonTint();
    }
}

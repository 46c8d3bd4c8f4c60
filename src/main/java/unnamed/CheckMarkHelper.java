/*
 * Applies a check-mark drawable and its tint to a CheckedTextView. loadFromAttributes reads the
 * styled attributes once and installs the drawable. The tint setters store a color list or blend
 * mode with a flag and reapply at once through applyCheckMarkTint, which wraps and mutates the
 * current drawable before setting it back on the view. The has-flags decide what is applied, not
 * the values, so a null tint passed to the setter is still applied. toggleUpdateGuard lets a
 * caller reapply the tint on every other call.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import androidx.appcompat.R;

public class CheckMarkHelper {
    public final CheckedTextView view;
    public ColorStateList checkMarkTintList = null;
    public PorterDuff.Mode checkMarkTintMode = null;
    public boolean hasCheckMarkTint = false;
    public boolean hasCheckMarkTintMode = false;
    /**
     * Flipped by toggleUpdateGuard; while it is true, the next toggle only clears it and does not
     * reapply the tint.
     */
    public boolean skipUpdate;

    public CheckMarkHelper(final CheckedTextView view) {
        this.view = view;
    }

    public void loadFromAttributes(final AttributeSet attrs, final int defStyleAttr) {
        final Context context = view.getContext();
        final int[] R_styleable_CheckedTextView = R.styleable.CheckedTextView;
        final ResourceAttributes attributes = ResourceAttributes.obtainStyled(context, attrs,
                R_styleable_CheckedTextView, defStyleAttr, 0);
        ViewHelper.saveAttributeDataForStyleable(view, view.getContext(), R_styleable_CheckedTextView, attrs, attributes.getAttributeStyle(),
                defStyleAttr, 0);

        try {
            boolean sccm = false;
            // The compat attribute wins. If it is absent, resolves to id 0 or its resource fails
            // to load, sccm stays false and android:checkMark is tried next.
            if (attributes.hasValue(R.styleable.CheckedTextView_checkMarkCompat)) {
                final int id = attributes.getResourceId(R.styleable.CheckedTextView_checkMarkCompat, 0);
                if (id != 0) {
                    try {
                        view.setCheckMarkDrawable(ResourceDrawables.getDrawable(view.getContext(), id));
                        sccm = true;
                    } catch (final Resources.NotFoundException nfe) {
                        // Reference not found or failed to load.
                    }
                }
            }

            if (!sccm && attributes.hasValue(R.styleable.CheckedTextView_android_checkMark)) {
                final int id = attributes.getResourceId(R.styleable.CheckedTextView_android_checkMark, 0);
                if (id != 0) {
                    view.setCheckMarkDrawable(ResourceDrawables.getDrawable(view.getContext(), id));
                }
            }

            // The tint attributes are passed to CompoundDrawableHelper here and are not stored in
            // this helper's fields.
            if (attributes.hasValue(R.styleable.CheckedTextView_checkMarkTint)) {
                CompoundDrawableHelper.setButtonTintList(view,
                        attributes.getColorStateList(R.styleable.CheckedTextView_checkMarkTint));
            }

            if (attributes.hasValue(R.styleable.CheckedTextView_checkMarkTintMode)) {
                CompoundDrawableHelper.setButtonTintMode(view,
                        ModeHelper.parseTintMode(attributes.getInt(
                                R.styleable.CheckedTextView_checkMarkTintMode, -1), null));
            }
        } finally {
            // Recycled in finally so the typed attributes are released even if a drawable lookup
            // throws.
            attributes.recycle();
        }
    }

    /**
     * A call with skipUpdate false sets it and reapplies the tint; the following call only clears
     * it. For example, three calls apply the tint on the first and third.
     */
    public void toggleUpdateGuard() {
        if (skipUpdate) {
            skipUpdate = false;
        } else {
            skipUpdate = true;
            applyCheckMarkTint();
        }
    }

    public void setCheckMarkTintList(final ColorStateList tint) {
        checkMarkTintList = tint;
        hasCheckMarkTint = true;

        applyCheckMarkTint();
    }

    public void setCheckMarkTintMode(final PorterDuff.Mode tintMode) {
        checkMarkTintMode = tintMode;
        hasCheckMarkTintMode = true;

        applyCheckMarkTint();
    }

    public ColorStateList getCheckMarkTintList() {
        return checkMarkTintList;
    }

    public PorterDuff.Mode getCheckMarkTintMode() {
        return checkMarkTintMode;
    }

    /**
     * Does nothing when the view has no check mark or no tint was ever set. The flags persist, so
     * a later call made after a drawable appears still applies them.
     */
    public void applyCheckMarkTint() {
        Drawable checkMarkDrawable = CompoundDrawableHelper.getButtonDrawable(view);
        if (checkMarkDrawable != null) {
            if (hasCheckMarkTint || hasCheckMarkTintMode) {
                // mutate keeps the tinting from changing other drawables that share this one's
                // constant state.
                checkMarkDrawable = DrawableHelper.wrap(checkMarkDrawable).mutate();

                if (hasCheckMarkTint) {
                    DrawableHelper.setTintList(checkMarkDrawable, checkMarkTintList);
                }
                if (hasCheckMarkTintMode) {
                    DrawableHelper.setTintMode(checkMarkDrawable, checkMarkTintMode);
                }

                // The new drawable must pick up the view's current state, such as checked, or it
                // would draw in its default state until the next state change.
                if (checkMarkDrawable.isStateful()) {
                    checkMarkDrawable.setState(view.getDrawableState());
                }

                view.setCheckMarkDrawable(checkMarkDrawable);
            }
        }
    }
}

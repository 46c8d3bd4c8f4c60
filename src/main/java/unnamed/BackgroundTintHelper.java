/*
 * Tracks tint settings for one View's background and reapplies them to the background drawable
 * after every change. Three TintInfo slots feed applySupportBackgroundTint: internalBackgroundInfo
 * holds the TintManager tint tied to the background resource, backgroundTintInfo holds values
 * passed to the two setters, and drawableTintInfo is a scratch copy of the tint the view itself
 * reports through ViewUtils3. loadFromAttributes seeds the resource id and tints from XML. Each
 * setter and background hook ends by calling applySupportBackgroundTint, so callers need no
 * separate refresh step.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.R;

public class BackgroundTintHelper {
    public final View view;
    public final TintManager tintManager;
    /**
     * Null when the current background resource has no TintManager tint list; on API levels above
     * 21 that also switches off the view-reported tint path.
     */
    public TintInfo internalBackgroundInfo;
    public TintInfo backgroundTintInfo;
    /**
     * Allocated on first use and cleared on each call to applyTintToDrawable, so it never carries
     * values from an earlier pass.
     */
    public TintInfo drawableTintInfo;

    /**
     * -1 means the background did not come from a resource, either because none was read from
     * attributes or because a drawable was set directly.
     */
    public int backgroundResId = -1;

    public BackgroundTintHelper(View view) {
        this.view = view;
        this.tintManager = TintManager.get();
    }

    /**
     * Copies the view's own tint list and mode into the scratch TintInfo and tints the drawable
     * with them against the current drawable state. Returns false, leaving the drawable untouched,
     * when the view reports neither.
     */
    public final boolean applyTintToDrawable(Drawable drawable) {
        boolean handled = false;
        if (this.drawableTintInfo == null) {
            this.drawableTintInfo = new TintInfo();
        }
        TintInfo tintInfo = this.drawableTintInfo;
        tintInfo.clear();
        ColorStateList tintList = ViewUtils3.getBackgroundTintList(this.view);
        if (tintList != null) {
            tintInfo.hasTintList = true;
            tintInfo.tintList = tintList;
        }
        PorterDuff.Mode tintMode = ViewUtils3.getBackgroundTintMode(this.view);
        if (tintMode != null) {
            tintInfo.hasTintMode = true;
            tintInfo.tintMode = tintMode;
        }
        if (tintInfo.hasTintList || tintInfo.hasTintMode) {
            TintManager.tintDrawable(drawable, tintInfo, this.view.getDrawableState());
            handled = true;
        }
        return handled;
    }

    public void applySupportBackgroundTint() {
        Drawable bg = this.view.getBackground();
        if (bg != null) {
            // The view-reported tint wins when the API check allows it and the view has a tint.
            // Otherwise the explicit setter values are used, and the resource tint only when no
            // setter was ever called.
            if (shouldUseBackgroundTint() && applyTintToDrawable(bg)) {
                return;
            }
            TintInfo tintInfo = this.backgroundTintInfo;
            if (tintInfo != null) {
                TintManager.tintDrawable(bg, tintInfo, this.view.getDrawableState());
            } else if (this.internalBackgroundInfo != null) {
                TintManager.tintDrawable(bg, this.internalBackgroundInfo, this.view.getDrawableState());
            }
        }
    }

    public ColorStateList getSupportBackgroundTintList() {
        return this.backgroundTintInfo != null ? this.backgroundTintInfo.tintList : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.backgroundTintInfo != null ? this.backgroundTintInfo.tintMode : null;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        StyledAttributes a = StyledAttributes.obtainStyledFromSetRange(this.view.getContext(), attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        ViewUtils3.saveAttributeDataForStyleable(this.view, this.view.getContext(), R.styleable.ViewBackgroundHelper, attrs, a.getTypedArray(), defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                // Falls back to -1 when the attribute is present but is not a resource reference.
                this.backgroundResId = a.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1);
                ColorStateList tl = this.tintManager.getTintList(this.view.getContext(), this.backgroundResId);
                if (tl != null) {
                    setInternalBackgroundTint(tl);
                }
            }
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                ViewUtils3.setBackgroundTintList(this.view, a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint));
            }
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                ViewUtils3.setBackgroundTintMode(this.view, TintModeUtils.parse(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            // Recycled in finally so the styled attributes are released even if a lookup throws.
            a.recycle();
        }
    }

    public void onSetBackgroundDrawable(Drawable background) {
        // A directly set drawable has no resource, so the id and the resource-based tint are
        // dropped before reapplying.
        this.backgroundResId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    public void onSetBackgroundResource(int resId) {
        this.backgroundResId = resId;
        // Looks up the tint the TintManager associates with the new resource id; a null result
        // clears the internal slot.
        setInternalBackgroundTint(this.tintManager != null ? this.tintManager.getTintList(this.view.getContext(), resId) : null);
        applySupportBackgroundTint();
    }

    public void setInternalBackgroundTint(ColorStateList tintList) {
        if (tintList != null) {
            if (this.internalBackgroundInfo == null) {
                this.internalBackgroundInfo = new TintInfo();
            }
            this.internalBackgroundInfo.tintList = tintList;
            this.internalBackgroundInfo.hasTintList = true;
        } else {
            this.internalBackgroundInfo = null;
        }
        applySupportBackgroundTint();
    }

    public void setBackgroundTintList(ColorStateList tintList) {
        if (this.backgroundTintInfo == null) {
            this.backgroundTintInfo = new TintInfo();
        }
        this.backgroundTintInfo.tintList = tintList;
        // The flag is set even for a null list, so a null passed here still counts as an explicit
        // setting and takes precedence over the resource tint in applySupportBackgroundTint.
        this.backgroundTintInfo.hasTintList = true;
        applySupportBackgroundTint();
    }

    public void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.backgroundTintInfo == null) {
            this.backgroundTintInfo = new TintInfo();
        }
        this.backgroundTintInfo.tintMode = tintMode;
        this.backgroundTintInfo.hasTintMode = true;
        applySupportBackgroundTint();
    }

    /**
     * API 21 always prefers the view-reported tint, API levels above 21 do so only while a
     * resource tint is set, and earlier levels never do.
     */
    public final boolean shouldUseBackgroundTint() {
        if (Build.VERSION.SDK_INT > 21) {
            if (this.internalBackgroundInfo != null) {
                return true;
            }
            return false;
        } else if (Build.VERSION.SDK_INT == 21) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Wraps an Android TypedArray together with the Context it came from and exposes the same typed
 * getters plus resource-aware lookups. The static factories obtain the array from the context, and
 * the plain getters forward to it. The color, drawable and font getters first resolve the
 * attribute's resource id and load that resource through helper loaders; only color and drawable
 * fall back to the array. The caller owns the array's lifetime and must call recycle once, after
 * the last read.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class StyledAttributes {
	public final TypedArray attributes;
		
	public final Context context;
    /**
     * Scratch value allocated on the first getFont call and reused by every later call on this
     * instance.
     */
    public TypedValue tempValue;
	
	public StyledAttributes(Context context, TypedArray attributes) {
		this.context = context;

        this.attributes = attributes;
	}
	
	public static StyledAttributes obtainStyled(Context context, int resId, int[] attributeIds) {
		return new StyledAttributes(context, context.obtainStyledAttributes(resId, attributeIds));
	}
	
	public static StyledAttributes obtainStyledFromSet(Context context, AttributeSet set, int[] attributeIds) {
		return new StyledAttributes(context, context.obtainStyledAttributes(set, attributeIds));
	}
	
	public static StyledAttributes obtainStyledFromSetRange(Context context, AttributeSet attrs, int[] attributeIds, int defStyle, int defStyleRes) {
		return new StyledAttributes(context, context.obtainStyledAttributes(attrs, attributeIds, defStyle, defStyleRes));
	}
	
	public boolean getBoolean(int index, boolean defaultValue) {
		return attributes.getBoolean(index, defaultValue);
	}
	
	public int getColor(int index, int defaultValue) {
		return attributes.getColor(index, defaultValue);
	}
	
	public ColorStateList getColorStateList(int index) {
        // A theme-aware load by resource id is tried first; if the attribute is absent, is not a
        // resource reference (id 0), or the loader returns null, the TypedArray's own value is
        // used.
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList list = ThemedResources.getColorStateList(context, resId);
                if (list != null) {
                    return list;
                }
            }
        }

        return attributes.getColorStateList(index);
	}
	
	public float getDimension(int index, float defaultValue) {
		return attributes.getDimension(index, defaultValue);
	}
	
	public int getDimensionPixelOffset(int index, int defaultValue) {
		return attributes.getDimensionPixelOffset(index, defaultValue);
	}
	
	public int getDimensionPixelSize(int index, int defaultValue) {
		return attributes.getDimensionPixelSize(index, defaultValue);
	}
	
	public Drawable getDrawable(int index) {
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                // Unlike getColorStateList, this returns the helper's result as it is, even null,
                // once a nonzero resource id is found.
                return ThemedResources.getDrawable(context, resId);
            }
        }

        return attributes.getDrawable(index);
	}

    public Drawable getCachedDrawable(int index) {
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                // Goes through the shared DrawableManager instance; with no resource id it returns
                // null, not the array's drawable.
                return DrawableManager.getInstance().getDrawable(context, resId, true);
            }
        }

        return null;
    }
	
	public float getFloat(int index, float defaultValue) {
		return attributes.getFloat(index, defaultValue);
	}

	public Typeface getFont(int index, int defaultStyle, FontLoader.Callback asyncHandler) {
		// A missing or non-resource attribute gives id 0, so null is returned before tempValue is
		// allocated.
		int resId = attributes.getResourceId(index, 0);
		if (resId == 0) {
			return null;
		}

		if (tempValue == null) {
			tempValue = new TypedValue();
		}

		return FontLoader.loadFont(context, resId, tempValue, defaultStyle, asyncHandler);
	}
	
	public int getInt(int index, int defaultValue) {
		return attributes.getInt(index, defaultValue);
	}
	
	public int getInteger(int index, int defaultValue) {
		return attributes.getInteger(index, defaultValue);
	}
	
	public int getLayoutDimension(int index, int defaultValue) {
		return attributes.getLayoutDimension(index, defaultValue);
	}
	
	public int getResourceId(int index, int defaultValue) {
		return attributes.getResourceId(index, defaultValue);
	}
	
	public String getString(int index) {
		return attributes.getString(index);
	}
	
	public CharSequence getText(int index) {
		return attributes.getText(index);
	}
	
	public CharSequence[] getTextArray(int index) {
		return attributes.getTextArray(index);
	}
	
	public TypedArray getTypedArray() {
		return attributes;
	}
	
	public boolean hasValue(int index) {
		return attributes.hasValue(index);
	}
	
	public void recycle() {
		// Hands the array back to the system; no getter of this wrapper may be called afterwards.
		attributes.recycle();
	}
}

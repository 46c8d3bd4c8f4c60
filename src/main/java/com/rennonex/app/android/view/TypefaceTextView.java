/*
 * Sets the view's typeface from a font asset whose path comes from the typeface_path attribute,
 * loading each path once and sharing it through TypefaceCache.
 */
package com.rennonex.app.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rennonex.app.R;

import unnamed.TypefaceCache;

public class TypefaceTextView extends TextView {

    //--------------------------------------------
    //  C O N S T R U C T
    //--------------------------------------------
    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor preview the attributes are not read, so the default typeface shows.
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);

        if (ta != null) {
            String path = ta.getString(R.styleable.TypefaceTextView_typeface_path);

            // With no path attribute the inherited typeface is kept.
            if (path != null) {
                Typeface typeface;

                // reuse a cached typeface for this asset path, otherwise load and cache it
                if (TypefaceCache.contains(path)) {
                    typeface = TypefaceCache.get(path);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                    // Stored under the same path string it was looked up by, so later views with
                    // that path reuse it.
                    TypefaceCache.put(path, typeface);
                }

                setTypeface(typeface);
            }

            // Hands the TypedArray back for reuse once its value has been read.
            ta.recycle();
        }
    }
}

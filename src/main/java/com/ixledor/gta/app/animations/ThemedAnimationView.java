/*
 * Sets the inherited bitmap folder from ThemeBitmapLoader.getThemeDirectory() at the end of each
 * constructor, after the superclass constructor returns. From then on,
 * AssetAwareAnimationView.initContext sees a folder and builds the folder-backed renderer.
 */
package com.ixledor.gta.app.animations;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ThemeBitmapLoader;

/**
 * AnimationView that takes its bitmap folder from the {@link ThemeBitmapLoader}.
 */
public class ThemedAnimationView extends AssetAwareAnimationView {
    public ThemedAnimationView(Context context) {
        super(context);

        applyTheme();
    }

    @SuppressWarnings("UnusedDeclaration")
    public ThemedAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTheme();
    }

    @SuppressWarnings("UnusedDeclaration")
    public ThemedAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyTheme();
    }

    /**
     * Only stores the folder. It is final, so the calls from the constructors cannot reach a
     * subclass override.
     */
    public final void applyTheme() {
        setBitmapFolder(ThemeBitmapLoader.getThemeDirectory());
    }
}

package com.ixledor.gta.app.animations;

import android.content.Context;
import android.util.AttributeSet;

import com.rennonex.app.animation.AnimationView;

import unnamed.CanvasRenderer;
import unnamed.CachedImageHandler;
import unnamed.CanvasHolder;

/**
 * Adds an optional asset folder; when it is set, images load from that folder through an
 * CachedImageHandler instead of the base view's default setup.
 */
@SuppressWarnings("deprecation")
public class AssetAwareAnimationView extends AnimationView {
    public String bitmapFolder;

    public AssetAwareAnimationView(Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AssetAwareAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AssetAwareAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initContext() {
        // Only a non-null folder switches to the cache path; null keeps the base behaviour.
        // Changing the folder takes effect on the next initContext call.
        if (bitmapFolder != null) {
            CanvasRenderer cache = new CanvasRenderer(this);
            cache.setCacheDir(bitmapFolder);

            // release a previously created asset cache before replacing it
            if (renderer != null && renderer instanceof CachedImageHandler) {
                renderer.release();
            }

            // The renderer and the layout context share one cache instance.
            renderer = cache;
            animContext = new CanvasHolder(cache);
        } else {
            super.initContext();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setBitmapFolder(String folder) {
        bitmapFolder = folder;
    }
}

package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import com.rennonex.app.widgets.IImageViewWidget;

import resources.R;

/**
 * A widget that shows an image in an {@link ImageView}.
 */
public class ImageWidget extends AndroidViewWidget implements IImageViewWidget {

    public String imageName;

    /**
     * Creates a new image widget.
     *
     * @param context the context used to create the object.
     */
    public ImageWidget(Context context) {
        // Inflated without a parent, so the view stays detached until a container adds it.
        super(LayoutInflater.from(context).inflate(R.layout.imageview_widget, null));
    }

    @Override
    public void setContentMode(int mode) {
        ImageView img = (ImageView) view;
        // Only modes 0 to 3 are mapped; any other value leaves the current scale type unchanged.
        switch (mode) {
            case CONTENT_CENTER:
                img.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case CONTENT_ASPECT_FIT:
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case CONTENT_SCALE_TO_FILL:
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case CONTENT_SCALE_TO_FILL_UNIFORM:
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
        }
    }

    /**
     * Utility method for acquiring the {@link ImageView} object implementing this ImageWidget.
     *
     * @return the {@link ImageView} view.
     */
    public ImageView getImageView() {
        return (ImageView) view;
    }

    /**
     * Applies the given size, or the size of the current drawable when none is given.
     *
     * @param imageSize the size of image
     * @return {@code true} if a size was applied, otherwise {@code false}
     */
    public boolean applySize(Dimension imageSize) {
        // A null size falls back to the drawable's intrinsic size. The result is false only when
        // no size was given and no drawable is set.
        if (imageSize == null) {
            imageSize = getImage();
        }
        if (imageSize != null) {
            setSize(imageSize.width, imageSize.height);
            return true;
        }
        return false;
    }

    @Override
    public void loadImage(String name, Dimension imageSize) {
        // A null or empty name leaves the current image untouched and throws nothing.
        if ((name != null) && (name.length() > 0)) {
            Drawable drawable = loadDrawable(name);
            getImageView().setImageDrawable(drawable);
            // With an explicit size this never throws, even when no drawable could be loaded.
            if (!applySize(imageSize)) {
                throw new ImageNotFoundException(name);
            }
        }
    }

    @Override
    public void loadImageFromSource(String source, EventLogger eventLogger, SuccessCallback<Boolean> callback) {
        // The callback keeps the source so the later display step shows the same image.
        eventLogger.logEvent(new LoadCallback(this, callback, source), source);
    }

    @Override
    public Dimension getImage() {
        Drawable drawable = getImageView().getDrawable();
        if (drawable != null) {
            // Android reports -1 for a drawable with no intrinsic width or height.
            return new Dimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return null;
    }

    @Override
    public void clear() {
        ImageView iv = getImageView();
        iv.setImageDrawable(null);
        // imageName is only set for images loaded by name, so images loaded by resource id are
        // never evicted here.
        if (imageName != null) {
            ThemeDrawableCache.getInstance().evict(imageName);
            imageName = null;
        }
    }

    @Override
    public void loadImageWithCallback(final String name, final Dimension imageSize, final Runnable callback) {
        // The drawable is loaded on the background scheduler and set on the main one, because
        // views must be changed on the main thread.
        AsyncChain.executeVia(AsyncExecutors.BACKGROUND, new ProgressTask<Drawable>() {
            @Override
            public void process(Object context) {
                complete(loadDrawable(name));
            }
        }).thenOn(AsyncExecutors.MAIN, new AsyncChain<Drawable, Object>() {
            @Override
            public void process(Drawable drawable) {
                final ImageView iv = getImageView();
                iv.setImageDrawable(drawable);
                if (applySize(imageSize)) {
                    complete();
                    return;
                }
                // -1 is the code the error handler below turns into ImageNotFoundException.
                accept(-1, null);
            }
        }).setErrorHandler(new ErrorCallback() {
            @Override
            public void accept(Object o, String message) {
                // Only the "no size" failure is rethrown; other errors are dropped.
                if (Integer.valueOf(-1).equals(o)) {
                    throw new ImageNotFoundException(name);
                }
            }
        }).setSuccessHandler(new OwnerBoundCallback<>(this, new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                if (callback != null) {
                    callback.run();
                }
            }
        })).start();
    }

    /**
     * Positive resource ids load through the application context. Other names load from the cache
     * by name and are remembered for eviction in clear(). Only nine-patch, bitmap and picture
     * drawables are returned; any other type, and a null or empty name, give null.
     */
    public Drawable loadDrawable(String name) {
        Drawable d = null;
        if ((name != null) && (name.length() > 0)) {
            int resId = AndroidWidgetFactory.getResourceId(name);
            if (resId > 0) {
                d = ThemeDrawableCache.getInstance().loadDrawableById(view.getContext().getApplicationContext(), resId);
            } else {
                d = ThemeDrawableCache.getInstance().loadDrawable(view.getContext(), name, true);
                imageName = name;
            }
        }
        if ((d instanceof NinePatchDrawable) || (d instanceof BitmapDrawable) || (d instanceof PictureDrawable)) {
            return d;
        }
        return null;
    }

    /**
     * One image layer drawn over the widget's own image (a lobby tile's hi-res icon, animation
     * frame and animation icon, by their ids): its drawable, whether it shows, its alpha, and the
     * animation loaded for it with the folder its frames lie in.
     */
    public static class ImageLayer {
        public Drawable drawable;
        public boolean visible;
        public int alpha = 255;
        public String parentDir;
        public AnimationPlayer animation;
    }

    public final Map<Integer, ImageLayer> layers = new HashMap<>();

    public ImageLayer getLayer(int id) {
        ImageLayer layer = layers.get(id);
        if (layer == null) {
            layer = new ImageLayer();
            layers.put(id, layer);
        }
        return layer;
    }

    /** Puts the layer's drawable on the view's overlay while it shows, and takes it off otherwise. */
    public final void showLayer(ImageLayer layer) {
        if (layer.drawable == null) {
            return;
        }
        view.getOverlay().remove(layer.drawable);
        if (layer.visible) {
            layer.drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            layer.drawable.setAlpha(layer.alpha);
            view.getOverlay().add(layer.drawable);
        }
    }

    public void setVisible(int id, boolean visible) {
        ImageLayer layer = getLayer(id);
        layer.visible = visible;
        showLayer(layer);
    }

    public void setAlpha(int id, double alpha) {
        ImageLayer layer = getLayer(id);
        layer.alpha = (int) (alpha * 255);
        showLayer(layer);
    }

    /** Loads the named image into the layer (a null name empties it) and tells the callback whether there is one. */
    public void loadImage(int id, String name, SuccessCallback<Boolean> callback) {
        clearView(id);
        ImageLayer layer = getLayer(id);
        layer.drawable = loadDrawable(name);
        showLayer(layer);
        if (callback != null) {
            callback.onSuccess(layer.drawable != null);
        }
    }

    /** Empties the layer: its image leaves the overlay and its animation is let go. */
    public void clearView(int id) {
        ImageLayer layer = getLayer(id);
        if (layer.drawable != null) {
            view.getOverlay().remove(layer.drawable);
            layer.drawable = null;
        }
        layer.animation = null;
    }

    public void setParentDir(int id, String dir) {
        getLayer(id).parentDir = dir;
    }

    /** The layer's animation; onSet runs once the layer holds it. */
    public void setImageFile(int id, AnimationPlayer animation, Runnable onSet) {
        getLayer(id).animation = animation;
        if (onSet != null) {
            onSet.run();
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The images of an animation by id: loadImage reads a drawable resource by name (a name loaded
 * before keeps its id) and getImage and getImageSize answer for the ids it gave, null for others.
 */
public class AnimationHandler {
    public final Context context;
    public final Map<Integer, BitmapDrawable> images = new HashMap<>();
    public final Map<String, Integer> ids = new HashMap<>();

    public AnimationHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public synchronized int loadImage(String name) {
        Integer known = ids.get(name);
        if (known != null) {
            return known;
        }
        String shortName = name.substring(name.lastIndexOf('/') + 1);
        int resId = context.getResources().getIdentifier(shortName, "drawable", context.getPackageName());
        if (resId == 0) {
            throw new Resources.NotFoundException(name);
        }
        int id = IdGenerator.nextId();
        images.put(id, toBitmapDrawable(context.getResources().getDrawable(resId, null)));
        ids.put(name, id);
        return id;
    }

    public synchronized BitmapDrawable getImage(int id) {
        return images.get(id);
    }

    public synchronized ImageSize getImageSize(int id) {
        BitmapDrawable image = images.get(id);
        if (image == null) {
            return null;
        }
        ImageSize size = new ImageSize();
        size.width = image.getIntrinsicWidth();
        size.height = image.getIntrinsicHeight();
        return size;
    }

    public synchronized void release() {
        images.clear();
        ids.clear();
    }

    /** A shape or colour drawable is drawn once into a bitmap of its size (1 px where it has none). */
    public final BitmapDrawable toBitmapDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}

package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

/**
 * Property which gets and sets the alpha of a drawable on all API levels. Below API 19 the alpha set through this
 * property is tracked here, and a drawable that was never set reports 255.
 */
public class DrawableAlphaCompatProperty extends Property<Drawable, Integer>
{
    /**
     * One shared instance, so below API 19 every user shares one tracking map.
     */
    public static final Property<Drawable, Integer> DRAWABLE_ALPHA = new DrawableAlphaCompatProperty();

    /**
     * Weak keys let drawables be collected, and their entries go with them.
     */
    public final WeakHashMap<Drawable, Integer> alphaByDrawable = new WeakHashMap<>();

    public DrawableAlphaCompatProperty()
    {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public void set(Drawable object, Integer value)
    {
        if (Build.VERSION.SDK_INT < 19)
        {
            // Recorded only below API 19, because from 19 on get() asks the drawable itself.
            alphaByDrawable.put(object, value);
        }
        object.setAlpha(value);
    }

    @Override
    public Integer get(Drawable object)
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            return object.getAlpha();
        }
        if (alphaByDrawable.containsKey(object))
        {
            // A drawable never set through this property falls through to 255 below.
            return alphaByDrawable.get(object);
        }
        // Assume a base implementation and Drawable was constructed to have an alpha of 255
        return 0xFF;
    }
}

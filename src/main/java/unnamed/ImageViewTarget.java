/*
 * Image-loading target bound to an ImageView that puts bitmaps and drawables into the view and
 * starts animated drawables. Its fit mode comes from the view's scale type while the view
 * reference still yields a view. When the base target reports no positive width or height, it
 * falls back to the view's maximum width or height, read by reflection.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ImageViewTarget
  extends ViewTarget2
{
  public ImageViewTarget(ImageView view)
  {
    super(view);
  }
  
  // Reads a private int field of ImageView via reflection, 0 if unset or unavailable
  public static int getMaxDimension(Object view, String fieldName)
  {
    try
    {
      Field field = ImageView.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      int i = ((Integer)field.get(view)).intValue();
      // Non-positive values and an unlimited maximum of Integer.MAX_VALUE both map to 0.
      if ((i > 0) && (i < Integer.MAX_VALUE)) {
        return i;
      }
      return 0;
    }
    catch (Exception e)
    {
      // A missing field or a value of the wrong type is logged and yields 0.
      Logger9.errorThrowable(e);
    }
    return 0;
  }
  
  @Override
  public ImageFitMode createSize()
  {
    ImageView view = (ImageView)this.viewReference.get();
    if (view != null) {
      return ImageFitMode.fromScaleType(view);
    }
    return super.createSize();
  }
  
  @Override
  public void setBitmapToView(Bitmap bitmap, View view)
  {
    ((ImageView)view).setImageBitmap(bitmap);
  }
  
  @Override
  public void setDrawableToView(Drawable drawable, View view)
  {
    ((ImageView)view).setImageDrawable(drawable);
    // An animation drawable is started only after it is set on the view.
    if ((drawable instanceof AnimationDrawable)) {
      ((AnimationDrawable)drawable).start();
    }
  }
  
  @Override
  public ImageView getView()
  {
    return (ImageView)super.getView();
  }
  
  @Override
  public int getHeight()
  {
    int i = super.getHeight();
    // A positive base height wins; otherwise the view's maximum height is used, or the base value
    // is returned unchanged if the view is gone.
    if (i > 0) {
      return i;
    }
    ImageView view = (ImageView)this.viewReference.get();
    if (view != null) {
      i = getMaxDimension(view, "mMaxHeight");
    }
    return i;
  }
  
  @Override
  public int getWidth()
  {
    int j = super.getWidth();
    int i = j;
    // Same fallback as getHeight: a positive base width wins, and otherwise the maximum width is
    // used while the view is present.
    if (j <= 0)
    {
      ImageView view = (ImageView)this.viewReference.get();
      i = j;
      if (view != null) {
        i = getMaxDimension(view, "mMaxWidth");
      }
    }
    return i;
  }
}

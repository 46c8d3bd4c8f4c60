package unnamed;

import android.content.Context;
import android.text.style.ImageSpan;

/** An ImageSpan of a drawable resource, aligned as given (DynamicDrawableSpan.ALIGN_*). */
public class ImageSpanCompat extends ImageSpan {
    public ImageSpanCompat(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}

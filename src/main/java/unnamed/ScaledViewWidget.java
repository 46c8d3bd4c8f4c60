package unnamed;

import android.content.Context;

/**
 * A frame container drawn at the given scale.
 */
public class ScaledViewWidget extends FrameLayoutWidget {
    public ScaledViewWidget(Context context, double scale) {
        super(context);
        setScale(scale, scale);
    }
}

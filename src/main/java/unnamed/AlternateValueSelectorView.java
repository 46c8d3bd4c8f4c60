package unnamed;

import android.content.Context;

/**
 * The second value selector style: the same seek bar, filled in yellow on a dark track.
 */
public class AlternateValueSelectorView extends ValueSelectorView {
    public AlternateValueSelectorView(Context context) {
        super(context);
        setColors(0xFF303030, 0xFFFFD200);
    }
}

package unnamed;

import android.content.Context;

/**
 * The Android panel: a box layout along the given orientation.
 */
public class OrientedPanelWidget extends BoxLayoutWidget implements PanelWidget {
    public OrientedPanelWidget(Context context, Orientation orientation) {
        super(context, orientation);
    }
}

package unnamed;

import android.content.Context;

/**
 * A frame container that knows the localizer for the texts it shows.
 */
public class LocalizedFrameWidget extends FrameLayoutWidget implements LocalizedWidget {
    public Localizer localizer;

    public LocalizedFrameWidget(Context context) {
        super(context);
    }

    public void setLocalizer(Localizer localizer) {
        this.localizer = localizer;
    }
}

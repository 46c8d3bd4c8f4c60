package unnamed;

import com.ixledor.gta.app.views.GtaViewBase;

/**
 * The view of one section (tab) of a tabbed screen, e.g. a coin shop section; it keeps the
 * section's id.
 */
public class TabbedViewBase extends GtaViewBase {
    public final int sectionId;

    public TabbedViewBase(ActivityProvider provider, ViewState state, int sectionId) {
        super(provider, state);
        this.sectionId = sectionId;
    }
}

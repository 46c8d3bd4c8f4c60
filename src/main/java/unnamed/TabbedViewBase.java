package unnamed;

/**
 * The view of one section (tab) of a tabbed screen, e.g. a coin shop section; it keeps the
 * section's id, and its builder is built into the container of the screen tagged with that id (the
 * shop's tab bar tags each tab's body with its section id, and a section's builder tags the
 * containers of the sections it holds).
 */
public class TabbedViewBase extends TaggedContainerView {
    public final int sectionId;

    public TabbedViewBase(ActivityProvider provider, ViewState state, int sectionId) {
        super(provider, state, sectionId);
        this.sectionId = sectionId;
    }
}

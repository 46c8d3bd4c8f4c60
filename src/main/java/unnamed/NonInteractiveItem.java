package unnamed;

/**
 * Every index reports as neither expandable nor selectable. Construction passes straight through
 * to FrameStateView.
 */
public class NonInteractiveItem extends FrameStateView {
    @Override
    public boolean isExpandable(int index) {
        return false;
    }

    @Override
    public boolean isSelectable(int index) {
        return false;
    }

    public NonInteractiveItem(ActivityProvider provider, ViewState parent, int elevation, int depth, boolean state) {
        super(provider, parent, elevation, depth, state);
    }
}

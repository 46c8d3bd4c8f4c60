package unnamed;

import resources.R;

/**
 * The promotion component's views: its mailbox state is a popup frame; other states have none.
 */
public class QuestViewFactory extends ComponentView<ActivityProvider> {
    public QuestViewFactory(GameContext3 context, ActivityProvider provider) {
        super(context, provider);
    }

    @Override
    public StateView createStateView(ViewState viewState) {
        if (viewState.getStateId() == QuestComponent.StateIds.MAILBOX) {
            return new FrameStateView(_viewOwner, viewState, R.layout.empty_frame_layout, -1, true);
        }
        return null;
    }

    @Override
    public LayoutContext createView(ViewState viewState, int viewId, LayoutContext parent) {
        if (viewState.getStateId() == QuestComponent.StateIds.MAILBOX && viewId == -1) {
            return new EmptyFrameScreen2(_viewOwner, viewState);
        }
        return null;
    }
}

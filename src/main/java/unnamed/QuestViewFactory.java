/*
 * Maps the promotion component's MAILBOX and PROMOTION_POPUP states to views in two steps:
 * createStateView gives each state a FrameStateView over an empty frame layout, and createView
 * then fills that frame with an EmptyFrameScreen2 holding either a MailboxPanel or a
 * PromotionPopupView. Any other state, or any other view id, gets null from both methods.
 */
package unnamed;

import resources.R;

/**
 * The promotion component's views: its mailbox (MailboxPanel) and promotion popups; other states have none.
 */
public class QuestViewFactory extends ComponentView<ActivityProvider> {
    public QuestViewFactory(StateContext context, ActivityProvider provider) {
        super(context, provider);
    }

    @Override
    public StateView createStateView(ViewState viewState) {
        if (viewState.getStateId() == QuestComponent.StateIds.MAILBOX || viewState.getStateId() == QuestComponent.StateIds.PROMOTION_POPUP) {
            return new FrameStateView(_viewOwner, viewState, R.layout.empty_frame_layout, -1, true);
        }
        return null;
    }

    @Override
    public LayoutContext createView(ViewState viewState, int viewId, LayoutContext parent) {
        // Only viewId -1 is answered, the same -1 that createStateView passes to FrameStateView.
        if (viewState.getStateId() == QuestComponent.StateIds.MAILBOX && viewId == -1) {
            EmptyFrameScreen2 view = new EmptyFrameScreen2(_viewOwner, viewState);
            view.setContent(new MailboxPanel());
            return view;
        }
        if (viewState.getStateId() == QuestComponent.StateIds.PROMOTION_POPUP && viewId == -1) {
            EmptyFrameScreen2 view = new EmptyFrameScreen2(_viewOwner, viewState);
            view.setContent(new PromotionPopupView());
            return view;
        }
        return null;
    }
}

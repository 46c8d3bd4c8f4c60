/*
 * Builds views for the message box state only and returns null for every other state.
 * createStateView gives a FrameStateView over the empty frame layout. createView wraps the builder
 * from createViewBuilder in an EmptyFrameScreen2.
 */
package unnamed;

import resources.R;

public class MessageBoxViewFactory extends ComponentView<ActivityProvider> implements ViewBuilderFactory
{
	public MessageBoxViewFactory(StateContext stateContext, ActivityProvider activityProvider)
	{
		super(stateContext, activityProvider);
	}

	@Override
	public StateView createStateView(ViewState viewState)
	{
		int stateId = viewState.getStateId();

		// Only the message box state has a view.
		if(stateId == MessageBoxComponent.StateIds.MESSAGE_BOX)
		{
			return new FrameStateView(_viewOwner, viewState, R.layout.empty_frame_layout, -1, true);
		}

		return null;
	}

	@Override
	public LayoutContext createView(ViewState viewState, int viewId, LayoutContext layoutContext)
	{
        int stateId = viewState.getStateId();

        if(stateId == MessageBoxComponent.StateIds.MESSAGE_BOX)
        {
            EmptyFrameScreen2 view = new EmptyFrameScreen2(_viewOwner, viewState);
            // createViewBuilder returns a MessageBoxScreen only when viewId is -1, so any other
            // viewId leaves the content null.
            view.setContent(createViewBuilder(viewState, viewId));
            return view;
        }

        return null;
	}

	/** The message box's builder (MessageBoxScreen), for its own view. */
	@Override
	public ViewBuilderAttacher createViewBuilder(ViewState viewState, int viewId)
	{
		if(viewState.getStateId() == MessageBoxComponent.StateIds.MESSAGE_BOX && viewId == -1)
		{
			return new MessageBoxScreen();
		}
		return null;
	}
}

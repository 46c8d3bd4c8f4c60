/*
 * Frame-state view that, after the superclass builds its layout context, hands any ViewBase result
 * a ListAdapterFactory made from the provider's activity. Two constructors differ only in the
 * template id and stub flag passed up.
 */
package unnamed;

import com.rennonex.app.mvc.views.ViewBase;

public class DecoratedViewWrapper extends FrameStateView {

    public DecoratedViewWrapper(ActivityProvider activityProvider, ViewState viewState, boolean isStub) {
        // Both ids are passed as -1, so no template is chosen here.
        super(activityProvider, viewState, -1, -1, isStub);
    }

    /** A popup's view: its frame inside the given popup template, over the state below. */
    public DecoratedViewWrapper(ActivityProvider activityProvider, ViewState viewState, int templateId) {
        super(activityProvider, viewState, -1, templateId, true);
    }

    @Override
    public LayoutContext getView(int behavior, LayoutContext parent) {
        LayoutContext properties = super.getView(behavior, parent);
        // Results that are not a ViewBase are returned as they are, with no factory set.
        if (properties instanceof ViewBase) {
            ((ViewBase) properties).setViewFactory(new ListAdapterFactory(getActivityProvider().getActivity()));
        }
        return properties;
    }
}

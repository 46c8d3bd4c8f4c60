package unnamed;

import android.graphics.Color;

/**
 * The generic reward popup (StateGenericReward) has no widgets of its own: its challenge reward
 * controller's view (CHALLENGES_MILESTONE_REWARD, built by ChallengeRewardPopup) is built into the
 * container of that tag over the whole screen.
 */
public class GenericRewardView extends ViewBuilderAttacher {

    @Override
    public ViewWidget createWidget(Object data, LayoutContext layout, ViewState state, ElementAnimator context, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(data);
        Container screen = factory.createFrameContainer(container.getWidth(), container.getHeight());
        container.addChild(screen);
        screen.setBackgroundColor(Color.TRANSPARENT);
        screen.setTag(AppStateRouter.UiElementIds.CHALLENGES_MILESTONE_REWARD);
        return container;
    }
}

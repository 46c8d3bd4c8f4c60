/*
 * Builds the challenges complete popup: a title plus one large, centred description label of up to
 * four lines, tagged so the state can set its text, and registered as visible with the element
 * animator.
 */
package unnamed;

import com.ixledor.gta.app.states.StateChallengesComplete;

/**
 * The challenges complete popup: the small popup with its title and one description line.
 */
public class ChallengesCompleteView extends AnimatedPopupBase {

    @Override
    public void animate(Container container, LayoutContext view, ViewState state, ElementAnimator ctx, Bounds2 bounds) {
        createTitle(StateChallengesComplete.LABEL_TITLE);

        TextStyleRenderer description = getDisplayManager().createTextWidget();
        container.addChild(description);
        description.setTag(StateChallengesComplete.LABEL_DESCRIPTION);
        UiStyle.applyFontSize(description, UiStyle.FontSize.LARGE);
        // The label spans 80% of the width and is centred by a 10% left offset, for example x 100
        // and width 800 in a 1000 px box.
        description.setWidth(bounds.width * 0.8);
        description.setHeight(bounds.height * 0.3);
        description.setX(bounds.x + bounds.width * 0.1);
        description.setY(bounds.getYAt(0.55));
        description.setAlignment(32);
        description.setMaxLines(4);

        ElementStateHelper.addVisibleEntries(ctx, new int[]{StateChallengesComplete.LABEL_DESCRIPTION}, 0);
    }
}

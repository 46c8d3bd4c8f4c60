package unnamed;

import com.ixledor.gta.app.states.StateVideoLimitWarning;

/**
 * The video limit popup (StateVideoLimitWarning): its title, the wait label, the upgrade offer
 * label, and the upgrade and OK buttons in one place (the state shows one of them).
 */
public class VideoLimitWarningPopup extends AnimatedPopupBase {

    @Override
    public void animate(Container popup, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 bounds) {
        final WidgetFactory f = getDisplayManager();
        createTitle(StateVideoLimitWarning.LABEL_TITLE);

        // The wait label sits at 42% of the popup height, the upgrade label below it at 66%; each
        // holds two lines (the wait in hours and minutes, the upgrade offer wrap at this width).
        final TextWidget wait = f.createTextView();
        popup.addChild(wait);
        wait.setSize(bounds.width * 0.85d, bounds.height * 0.24d);
        wait.setPosition(bounds.getXAt(0.5d), bounds.getYAt(0.42d), 35);
        UiStyle.applyFontSize(wait, UiStyle.FontSize.LARGE);
        wait.setTag(StateVideoLimitWarning.LABEL_WAIT);
        wait.setLineStyle(3);
        wait.setAlignment(32);

        final TextWidget upgrade = f.createTextView();
        popup.addChild(upgrade);
        upgrade.setSize(bounds.width * 0.85d, bounds.height * 0.24d);
        upgrade.setPosition(bounds.getXAt(0.5d), bounds.getYAt(0.66d), 35);
        UiStyle.applyFontSize(upgrade, UiStyle.FontSize.LARGE);
        upgrade.setTag(StateVideoLimitWarning.LABEL_UPGRADE);
        upgrade.setLineStyle(3);
        upgrade.setAlignment(32);

        // Both buttons are centered 92% down the popup.
        final ButtonWidget upgradeButton = f.createButton();
        popup.addChild(upgradeButton);
        UiStyle.applyButtonStyle(upgradeButton, 11);
        upgradeButton.setWidth(bounds.width * 0.36d);
        upgradeButton.setTag(StateVideoLimitWarning.BUTTON_UPGRADE);
        upgradeButton.setPosition(bounds.getCenterX(), bounds.getYAt(0.92d), 35);

        final ButtonWidget ok = f.createButton();
        popup.addChild(ok);
        UiStyle.applyButtonStyle(ok, 11);
        ok.setWidth(bounds.width * 0.36d);
        ok.setTag(StateVideoLimitWarning.BUTTON_OK);
        ok.setPosition(bounds.getCenterX(), bounds.getYAt(0.92d), 35);
    }
}

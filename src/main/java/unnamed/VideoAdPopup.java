package unnamed;

import com.rennonex.app.mvc.components.states.StatePopupBase;

/**
 * The video ad popup (StateVideoAd): a dimmed layer over the lobby while the ad plays, with the
 * popup's close button in its top right corner.
 */
public class VideoAdPopup extends ViewBuilderAttacher {

    @Override
    public ViewWidget createWidget(Object owner, LayoutContext layout, ViewState state, ElementAnimator options, Bounds2 bounds) {
        final WidgetFactory factory = getDisplayManager();
        final Container root = factory.addContainer(owner);
        setRootWidget(root);
        root.setBackgroundColor(0x80000000);

        // The close button is 12% of the UI scale, half its size in from the top right corner.
        final double size = UiStyle.getScale() * 0.12;
        final ButtonWidget close = factory.createButton();
        root.addChild(close);
        close.setBackgroundImages("popup_close_button", "popup_close_button", "popup_close_button");
        close.setTag(StatePopupBase.BUTTON_CLOSE);
        close.setSize(size, size);
        close.setPosition(root.getWidth() - size * 1.5, size * 0.5);
        close.setVisible(!state.isModal());
        return root;
    }
}

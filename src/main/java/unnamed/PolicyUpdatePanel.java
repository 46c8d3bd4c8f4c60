package unnamed;

import com.ixledor.gta.app.states.StatePolicyUpdate;

public class PolicyUpdatePanel extends BasePanel {
    
    @Override
    public void animate(Container container, LayoutContext context, ViewState viewState,
    ElementAnimator graphics, Bounds2 systemArea) {
        WidgetFactory factory = getDisplayManager();
        
        // Button
        ButtonWidget buttonOk = factory.createButton();
        container.addChild(buttonOk);
        buttonOk.setTag(StatePolicyUpdate.BUTTON_OK);
        UiStyle.applyButtonStyle(buttonOk, 12);
        buttonOk.setWidth(container.getWidth() * 0.2);
        // The button bottom is aligned to the container bottom before pack is called.
        buttonOk.setY(container.getHeight() - buttonOk.getHeight());
        buttonOk.pack();
        
        // consentSection takes size away from container
        ViewWidget consentSection = factory.createScrollLayout(false);
        container.addChild(consentSection);
        Bounds contentInsets = createContentInsets();
        // Height is the container height minus the button height minus half the inset height. 600
        // with a 60 button and 40 insets gives 520.
        consentSection.setSize(container.getWidth(), container.getHeight() - buttonOk.getHeight() - ((contentInsets.top + contentInsets.bottom) * 0.5));
        consentSection.setTag(ConsentSection.CONTAINER_PARENT);
        // The scroll view shows its sections only in its own area (the container widgets draw their children unclipped).
        container.setClipChildren(true);
    }
}

/*
 * Builds a popup panel whose contents depend on device orientation. The constructor fixes a big
 * glass style that is fully transparent, with default colours and a 3x4 popup display mode. When
 * animate runs, it reads the container width and picks one of two layouts. The landscape layout
 * stacks a text, a tagged button and a tagged input field; the other layout builds a tagged button
 * with an image anchored to it. The tags are constants from StateOrientationTest.
 */
package unnamed;

import com.ixledor.gta.app.states.StateOrientationTest;
import com.rennonex.app.widgets.IImageViewWidget;

public class OrientationTestPopup extends BasePanel
{
    public OrientationTestPopup() {
        super(StyleBuilder.builder()
                .setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG)
                .setAlpha(0.0f)
                .setColorScheme(UiStyle.ColorScheme.DEFAULT)
                .setDisplayMode(DisplayMode.Popup_3x4)
                .build());
    }

    /**
     * Every widget is added to the container before it is sized or anchored, and each takes the
     * full width passed in.
     */
    public final void drawLandscapeContent(Container container, WidgetFactory factory, double spacing) {
        TextWidget text = factory.createTextWidget();
        container.addChild(text);
        // The text gets a tenth of the container height, so an 800-high container gives an 80-high
        // text.
        text.setBounds(new Bounds2(0.0, 0.0, spacing, container.getHeight() * 0.1));
        text.setText2("Lorem iPsum");
        text.setLineStyle(3);
        text.setMaxLines(32);
        text.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        text.setTextColor(UiStyle.getTextColor(UiStyle.ColorRole.TEXT));
        ButtonWidget button = factory.createButton();
        container.addChild(button);
        button.setTag(StateOrientationTest.BUTTON_TEST);
        // Anchors the button to the text with zero offset, so the text must exist first; the field
        // is then anchored to the button the same way, forming a chain.
        button.attachTo(text, 0.0, true);
        button.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        UiStyle.applyButtonStyle(button, 12);
        button.setWidth(spacing);
        InputFieldWidget field = factory.createTextField();
        container.addChild(field);
        field.setTag(StateOrientationTest.INPUTFIELD_TEST);
        UiStyle.applyFieldStyle(field);
        field.setDirection(InputFieldWidget.Direction.DONE);
        field.setInputType(InputFieldWidget.InputType.TEXT);
        field.setSize(spacing, UiStyle.getInputHeight());
        field.attachTo(button, 0.0, true);
    }

    public final void drawPortraitContent(Container container, WidgetFactory factory, double spacing) {
        ButtonWidget button = factory.createButton();
        container.addChild(button);
        button.setTag(StateOrientationTest.BUTTON_TEST);
        button.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        UiStyle.applyButtonStyle(button, 12);
        button.setWidth(spacing);
        // The image fills the container's full height, for example 600 wide by 800 high, and is
        // anchored to the button with false as the flag, unlike the landscape chain.
        IImageViewWidget image = factory.createImage("account_advantage_freespins");
        container.addChild(image);
        image.setBounds(new Bounds2(0.0, 0.0, spacing, container.getHeight()));
        image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        image.attachTo(button, 0.0, false);
    }

    @Override
    public void animate(
            final Container container,
            final LayoutContext ctx,
            final ViewState viewState,
            final ElementAnimator opt,
            final Bounds2 bounds2
    ) {
        final WidgetFactory factory = getDisplayManager();
        // Both layouts use this container width as their widget width.
        final double spacing = container.getWidth();

        // Any other orientation value, including null, falls through to the portrait layout.
        if (getSettings() == DeviceOrientation.Landscape) {
            drawLandscapeContent(container, factory, spacing);
        } else {
            drawPortraitContent(container, factory, spacing);
        }
    }
}

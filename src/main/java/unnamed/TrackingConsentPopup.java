/*
 * Lays out a yellow popup asking for tracking consent: a closeable title, a large message, a
 * horizontal box holding a yes button, and an image placed between the message and the box. The
 * order of steps matters, because later sizes are read from widgets that have already been styled
 * and applied.
 */
package unnamed;

import com.ixledor.gta.app.states.StateTrackingConsent;

public class TrackingConsentPopup extends BasePanel
{
    private static final boolean SHOW_BOUNDS = false;

    public TrackingConsentPopup()
    {
        super(StyleBuilder.builder()
            .setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG)
            .setColorScheme(UiStyle.ColorScheme.YELLOW)
            .build());
    }

    @Override
    public void animate(final Container container, final LayoutContext ctx, ViewState viewState, final ElementAnimator opt, final Bounds2 bounds2)
    {
        final WidgetFactory factory = getDisplayManager();
        addCloseableTitle(StateTrackingConsent.LABEL_TITLE, null);
        double innerWidth = container.getWidth();
        double padding = UiStyle.getSpacing();

        TextWidget messageLabel = factory.createTextWidget();
        container.addChild(messageLabel);
        messageLabel.setTag(StateTrackingConsent.LABEL_MSG);
        UiStyle.applyFontSize(messageLabel, UiStyle.FontSize.LARGE);
        // The height is the line height times 4.3, so a line height of 20 gives 86, a bit over
        // four lines.
        messageLabel.setSize(innerWidth, messageLabel.getLineHeight() * 4.3);
        messageLabel.setLineStyle(3);
        messageLabel.setMaxLines(32);
        messageLabel.apply();
        messageLabel.setAlignment(4);

        final BoxLayout box = factory.createBoxLayout(Orientation.HORIZONTAL);
        container.addChild(box);
        box.setSpacing(UiStyle.getPadding());

        ButtonWidget yesButton = factory.createButton();
        box.addChild(yesButton);
        yesButton.setTag(StateTrackingConsent.BUTTON_YES);
        UiStyle.applyButtonStyle(yesButton, 11);
        // The button takes 40% of the inner width, so 500 gives 200.
        yesButton.setWidth(innerWidth * 0.40);

        // The box height is read from the button after its style is applied, so this must follow
        // applyButtonStyle.
        box.setHeight(yesButton.getHeight());
        box.setFillSpace(true);
        // Half the spacing goes on each side, so a spacing of 16 gives 8.
        box.setPadding(padding / 2.0, padding / 2.0, padding / 2.0, padding / 2.0);
        box.apply();

        // the video keeps its aspect ratio and takes the height left between message and button box
        ViewWidget videoWidget = factory.createImage("artwork_video");
        container.addChild(videoWidget);
        // The ratio comes from the image's initial size, read before setSize changes it.
        double aspectRatio = videoWidget.getWidth() / videoWidget.getHeight();
        // With a box top of 400, a text height of 100 and padding of 16, the height is
        // 400-100-32=268, and a 16:9 ratio gives a width of about 476.
        double videoHeight = box.getTop() - messageLabel.getTextHeight() - 2 * padding;
        double videoWidth = aspectRatio * videoHeight;
        videoWidget.setSize(videoWidth, videoHeight);
        videoWidget.attachTo(messageLabel, padding, true);
        videoWidget.apply();

    }

}

/*
 * Builds the free-spins-finished popup and reacts to its events. createWidget makes the popup,
 * sets the shared bounds field, and adds a banner, title, two message labels, a twists label and
 * two buttons. Each widget is sized and centred as a fraction of those bounds; then it registers
 * the element ids with the animator. onTextChanged re-centres the twists label against the same
 * bounds, so it relies on createWidget having run first. handleAction handles only the popup
 * background id: it shows the popup and starts it in the callback.
 */
package unnamed;

import com.ixledor.gta.app.states.StateFreeSpinsFinished;
import com.rennonex.app.widgets.IImageViewWidget;

public class FreeSpinsFinishedView extends ViewBuilderAttacher {
    /**
     * Id taken once when the class loads; tags the banner image and is listed with the other ids
     * at the end of createWidget.
     */
    private static final int IMAGE_BANNER = IdGenerator.nextId();
    public ChestPresenter popup; // The popup window for this dialog
    public Bounds2 bounds; // Bounds of the popup window

    /**
     * Static accessor so the anonymous Runnable in handleAction can reach the popup.
     */
    public static ChestPresenter getPopup(FreeSpinsFinishedView instance) {
        return instance.popup;
    }

    @Override
    public void onTextChanged(LayoutContext layoutContext, int clientId, String initValue) {
        super.onTextChanged(layoutContext, clientId, initValue);

        // When the twists label changes, re-center it
        if (clientId == StateFreeSpinsFinished.LABEL_TWISTS) {
            // Before createWidget has produced a widget this is null, and the change is ignored.
            ViewWidget child = getWidget();
            if (child != null) {
                // Assumes the child with this id is a TextWidget; any other type throws
                // ClassCastException.
                TextWidget twistsLabel = (TextWidget) child.findByTag(StateFreeSpinsFinished.LABEL_TWISTS);
                // The label is resized to its measured text before centring, so the centre uses
                // the text's real width.
                Dimension bounds = twistsLabel.measureText(getDisplayManager());

                // Calculate x position so that label is centered
                twistsLabel.setWidth(bounds.width);
                // Example: bounds.x 100 and bounds.width 600 with a 200-wide label give x = 100 +
                // 300 - 100 = 300.
                double x = this.bounds.x + this.bounds.width / 2.0D - twistsLabel.getWidth() / 2.0D;
                twistsLabel.setX(x);
            }
        }
    }

    @Override
    public boolean handleAction(int actionId, Runnable onComplete) {
        // Matches the id given to the layer container in createWidget; any other id returns false
        // so other handlers can take it.
        if (actionId == StateFreeSpinsFinished.ANIM_POPUP_BACKGROUND) {
            // Show popup, then start its animation
            this.popup.show(new Runnable() {
                @Override
                public void run() {
                    getPopup(FreeSpinsFinishedView.this).start();
                }
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    public ViewWidget createWidget(Object parent, LayoutContext layoutContext, ViewState viewState,
                                   ElementAnimator options, Bounds2 bounds) {
        // Create popup instance for this dialog
        popup = PopupFactory.create(getTextProvider());

        // One display manager builds every widget below.
        WidgetFactory uFactory = getDisplayManager();
        Container root = uFactory.addContainer(parent);

        // Create view bounds for the popup: centred, or the whole view without the popup's art, whose size the layout's fractions take
        this.bounds = popup.player != null ? Bounds2.centered(root.getBounds(), popup.getContentWidth(), popup.getContentHeight()) : root.getBounds();

        // Create the view with animation
        LayerWidget container = uFactory.createLayer();
        // Added before the other children so the popup layer lies under them.
        root.addChild(container);
        container.setBounds(this.bounds);
        // This id is the one handleAction answers to.
        container.setId(StateFreeSpinsFinished.ANIM_POPUP_BACKGROUND);
        container.setPopup(popup);

        // Banner image
        IImageViewWidget image = uFactory.createImage("dialog_top_banner");
        root.addChild(image);
        image.setTag(IMAGE_BANNER);
        // Height-to-width ratio of the loaded image, kept so the resized banner is not stretched.
        double imageRatio = image.getHeight() / image.getWidth();
        double imageWidth = container.getWidth() * 0.5D;
        // Example: a ratio of 0.25 and an 800-wide container give a 400 by 100 banner.
        double imageHeight = imageRatio * imageWidth;
        image.setSize(imageWidth, imageHeight);
        // Same centring formula as every widget here: bounds centre minus half the widget's own
        // width, so the size must be set first.
        image.setPosition(this.bounds.x + this.bounds.width * 0.5D - image.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.06D));


        // Create and position the title widget
        TextWidget title = uFactory.createTextWidget();
        root.addChild(title);
        UiStyle.styleTitle(title, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.TOP_BANNER_YELLOW);
        title.setId(StateFreeSpinsFinished.LABEL_TITLE);

        // Position the title centered horizontally
        title.setSize(this.bounds.width * 0.3D, this.bounds.height * 0.07D);
        title.setPosition(this.bounds.x + this.bounds.width * 0.5D - title.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.09D));

        // Set alignment and line layout
        title.setAlignment(1);
        // Line layout is set after size and position; the numbers are passed as the layout expects
        // them.
        title.setLineStyle(3);
        title.setLineHeight(16);

        //font scale needed for when phone is in portrait mode
        float fontScale = 1.0f;
        // The portrait check decides fontScale for the two message labels and the twists label,
        // not for the title.
        if (this.getSettings() == DeviceOrientation.Portrait) {
            fontScale = 0.75f;
        }

        // Create first message label
        TextWidget message1 = uFactory.createTextWidget();
        root.addChild(message1);
        message1.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL),
                UiStyle.getFontSize(UiStyle.FontSize.XLARGE) * fontScale);
        message1.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        message1.setId(StateFreeSpinsFinished.LABEL_MESSAGE_1);
        // Two-thirds of the popup width and 13.5% of its height, placed at 21% of the height.
        message1.setSize(this.bounds.width * 0.66D, this.bounds.height * 0.135D);
        message1.setPosition(this.bounds.x + this.bounds.width * 0.5D - message1.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.21D));
        message1.setLineStyle(3);
        message1.setLineHeight(32);

        // Create second message label
        TextWidget message2 = uFactory.createTextWidget();
        root.addChild(message2);
        message2.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL),
                UiStyle.getFontSize(UiStyle.FontSize.XLARGE) * fontScale);
        message2.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        message2.setId(StateFreeSpinsFinished.LABEL_MESSAGE_2);
        message2.setSize(this.bounds.width * 0.62D, this.bounds.height * 0.135D);
        // Stacks under message1 with a gap of 1% of the bounds height; example: height 1000 gives
        // a 10-unit gap.
        message2.setPosition(this.bounds.x + this.bounds.width * 0.5D - message2.getWidth() * 0.5D,
                message1.getBottom() + this.bounds.height * 0.01D);
        message2.setLineStyle(3);
        message2.setLineHeight(32);

        // Create and position label for twists
        TextWidget twists = uFactory.createTextWidget();
        root.addChild(twists);
        twists.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
                UiStyle.getFontSize(UiStyle.FontSize.HUGE) * fontScale);
        twists.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        UiStyle.styleMessageBox(twists, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        // onTextChanged looks for this same constant to re-centre the label when its text changes.
        twists.setId(StateFreeSpinsFinished.LABEL_TWISTS);

        // Position the label centered horizontally
        twists.setSize(this.bounds.width * 0.6D, this.bounds.height * 0.12D);
        // Placed at 53.5% of the bounds height, below the two messages.
        twists.setPosition(this.bounds.x + this.bounds.width * 0.5D - twists.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.535D));

        // Set alignment and line layout
        twists.setAlignment(1);
        twists.setLineStyle(3);
        twists.setLineHeight(32);

        // Create first button
        ButtonWidget option1 = uFactory.createButton();
        root.addChild(option1);
        UiStyle.applyButtonStyle(option1, 11);
        // Buttons are marked with setTag, while labels use setId.
        option1.setTag(StateFreeSpinsFinished.BUTTON_OPTION_1);

        // Position the button
        option1.setWidth(this.bounds.width * 0.32D);
        // Only the width is set; the height comes from the applied button style and is reused by
        // option2.
        option1.setPosition(this.bounds.x + this.bounds.width * 0.5D - option1.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.705D));

        // Create second button
        ButtonWidget option2 = uFactory.createButton();
        root.addChild(option2);
        UiStyle.styleSecondaryButton(option2);
        option2.setTag(StateFreeSpinsFinished.BUTTON_OPTION_2);

        // Position the button
        option2.setSize(this.bounds.width * 0.22D, option1.getHeight());
        // Needs option1 positioned first, since option2 sits 1.5% of the bounds height below its
        // bottom.
        option2.setPosition(this.bounds.x + this.bounds.width * 0.5D - option2.getWidth() * 0.5D,
                option1.getBottom() + this.bounds.height * 0.015D);

        // Register the dialog's element ids
        ElementStateHelper.addInitEntries(
                options,
                new int[]{
                        IMAGE_BANNER,
                        StateFreeSpinsFinished.LABEL_TITLE,
                        StateFreeSpinsFinished.LABEL_MESSAGE_1,
                        StateFreeSpinsFinished.LABEL_MESSAGE_2,
                        StateFreeSpinsFinished.LABEL_TWISTS,
                        StateFreeSpinsFinished.BUTTON_OPTION_1,
                        StateFreeSpinsFinished.BUTTON_OPTION_2
                },
                0
        );

        // Returns the root container, not the popup layer.
        return root;
    }
}

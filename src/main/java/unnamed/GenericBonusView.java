/*
 * Builds the popup's widgets once in createWidget and then answers the state in two ways. Property
 * changes swap the header image or shrink the main text, and queued runnables with the popup-in or
 * twists ids start the matching animator. popupController and twistAnimation are only assigned in
 * createWidget, so onRunnableQueued needs createWidget to have run first. Property changes find
 * their widgets by the tags set in createWidget and make their changes in runnables passed to
 * UiThread.post.
 */
package unnamed;

import com.ixledor.gta.app.states.StateGenericBonus;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Builds the generic bonus popup (StateGenericBonus and its subclasses StateWelcomeBonus and
 * StateVideoWatched): the popup layer, a header image named by the "propertyImageHeader" property,
 * title, main text, the twists counter, the claim button and the panic close button.
 */
public class GenericBonusView extends ViewBuilderAttacher {

    /**
     * Private tag, so only this class sets the header's tag and finds the header by it when the
     * property changes.
     */
    private static final int IMAGE_HEADER = IdGenerator.nextId();

    /** plays the popup animation */
    public ChestPresenter popupController;

    /**
     * Coin effect of the full-screen twists layer; a new one is made on each createWidget and
     * started by the ANIM_TWISTS runnable.
     */
    public CoinEffect.CoinEffectLayer twistAnimation;

    /**
     * Reads the field when called, so the intro callback gets whichever controller is assigned at
     * the moment the intro ends.
     */
    public static ChestPresenter getPopupController(GenericBonusView v) {
        return v.popupController;
    }

    @Override
    public void onPropertyChanged(String property, Object value) {
        // The base class sees every property first; this override only adds the two cases below.
        super.onPropertyChanged(property, value);
        final ViewWidget root = getRootWidget();
        // Without a built widget tree there is nothing to find by tag, so the change is dropped.
        if (root == null) {
            return;
        }
        if (StateGenericBonus.PROPERTY_IMAGE_HEADER.equals(property)) {
            // A null style hides the header; a name shows that image.
            final IImageViewWidget header = (IImageViewWidget) root.findByTag(IMAGE_HEADER);
            final String name = (String) value;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    if (name != null) {
                        header.loadImage(name, new Dimension(header.getWidth(), header.getHeight()));
                    }
                    // Visibility follows the name each time, so a later null hides a header that
                    // was shown before.
                    header.setVisible(name != null);
                }
            });
        } else if (StateGenericBonus.PROPERTY_SCALE_DOWN_SMALLER_DESCRIPTION.equals(property)) {
            // The longer video ad text gets the smaller font.
            final TextWidget text = (TextWidget) root.findByTag(StateGenericBonus.LABEL_MAIN_TEXT);
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // SMALL replaces the NORMAL size set in createWidget; the property's value is
                    // not read, so any change of this property shrinks the text.
                    text.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.SMALL));
                }
            });
        }
    }

    @Override
    public boolean onRunnableQueued(int id, final Runnable callback) {
        // Returns true for the two animation ids handled here and false for any other id.
        if (id == StateGenericBonus.ANIM_POPUP_IN) {
            // The state's callback runs only after the intro has ended and the controller has been
            // told so through onIntroFinished.
            popupController.playIntro(new Runnable() {
                @Override
                public void run() {
                    getPopupController(GenericBonusView.this).onIntroFinished();
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            return true;
        } else if (id == StateGenericBonus.ANIM_TWISTS) {
            // Unlike the intro, the twists callback runs as soon as start() returns rather than
            // when the coin effect ends.
            twistAnimation.start();
            if (callback != null) {
                callback.run();
            }
            return true;
        }
        return false;
    }

    @Override
    public ViewWidget createWidget(Object instanceId, LayoutContext ctx, ViewState vs, ElementAnimator params, Bounds2 bounds) {
        // The popup's size comes from this controller, so it has to exist before popupBounds is
        // computed below.
        popupController = PopupFactory.createPopup(getActivity());
        twistAnimation = new CoinEffect.CoinEffectLayer();

        WidgetFactory f = getDisplayManager();
        Container root = f.addContainer(instanceId);
        // Every popup widget below is placed as a fraction of this rectangle, centred in the
        // root's bounds.
        Bounds2 popupBounds = Bounds2.centered(root.getBounds(), popupController.getContentWidth(), popupController.getContentHeight());

        // twists, over the whole screen
        LayerWidget twists = f.createLayer();
        root.addChild(twists);
        // The twists layer covers the whole screen rather than the popup.
        twists.setBounds(new Bounds2(0, 0, f.getScreenWidth(), f.getScreenHeight()));
        twists.setTag(StateGenericBonus.ANIM_TWISTS);
        twists.setAnimator(twistAnimation);
        // The coins start at the horizontal middle, 60% of the way down the screen; on a 1000x600
        // screen that is (500, 360).
        twistAnimation.setOrigin(f.getScreenWidth() * 0.5, f.getScreenHeight() * 0.6);

        // background
        LayerWidget layer = f.createLayer();
        root.addChild(layer);
        layer.setBounds(popupBounds);
        layer.setTag(StateGenericBonus.ANIM_POPUP_IN);
        layer.setAnimator(popupController);

        // header image, shown once the state names one
        IImageViewWidget header = f.createEmptyImage(false);
        root.addChild(header);
        // For a 1000x600 popup the header is 400 wide and 150 high at x+300, y-60, so it rises 10%
        // of the height above the popup's top.
        header.setBounds(new Bounds2(popupBounds.x + popupBounds.width * 0.3, popupBounds.y - popupBounds.height * 0.1,
                popupBounds.width * 0.4, popupBounds.height * 0.25));
        header.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        header.setTag(IMAGE_HEADER);
        // Stays hidden until the header property names an image.
        header.setVisible(false);

        // title
        TextStyleRenderer title = f.createAdvancedTextView();
        root.addChild(title);
        title.setBounds(new Bounds2(popupBounds.x + popupBounds.width * 0.1, popupBounds.y + popupBounds.height * 0.17,
                popupBounds.width * 0.8, popupBounds.height * 0.1));
        UiStyle.applyTitleStyle(title, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextStyle.MESSAGEBOX_YELLOW);
        title.setAlignment(32);
        title.setTag(StateGenericBonus.LABEL_TITLE);

        // main text
        TextStyleRenderer text = f.createAdvancedTextView();
        root.addChild(text);
        text.setBounds(new Bounds2(popupBounds.x + popupBounds.width * 0.1, popupBounds.y + popupBounds.height * 0.29,
                popupBounds.width * 0.8, popupBounds.height * 0.25));
        UiStyle.applyTextStyle(text, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        text.setAlignment(32);
        text.setMaxLines(5);
        text.setTag(StateGenericBonus.LABEL_MAIN_TEXT);

        // the twists counter
        TextAmountWidget amount = f.createTextAmount(new RectTable(getTextProvider(), "fontspec_orange.json"));
        root.addChild(amount);
        amount.setId(StateGenericBonus.LABEL_TWISTS);
        amount.setBounds(new Bounds2(popupBounds.x + popupBounds.width * 0.18, popupBounds.y + popupBounds.height * 0.56,
                popupBounds.width * 0.64, popupBounds.height * 0.1));
        amount.setLineStyle(3);
        amount.setAlignment(32);
        // Font size is 7% of the popup height, so 42 for a popup 600 high.
        amount.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), popupBounds.height * 0.07f);
        amount.start();

        // claim button
        ButtonWidget button = f.createButton();
        root.addChild(button);
        UiStyle.applyButtonStyle(button, 12);
        double buttonWidth = popupBounds.width * 0.4;
        // Centres the button: in a 1000 wide popup it is 400 wide at x+300, and its top sits 75%
        // of the way down.
        button.setPosition(popupBounds.x + 0.5 * (popupBounds.width - buttonWidth), popupBounds.y + popupBounds.height * 0.75);
        button.setWidth(buttonWidth);
        button.setLineStyle(3);
        button.setTextGravity(32);
        button.setTag(StateGenericBonus.BUTTON_CLAIM);

        // panic close button, top right
        ButtonWidget close = f.createButton();
        root.addChild(close);
        close.setBackgroundImages("popup_close_button", "popup_close_button", "popup_close_button");
        double closeSize = popupBounds.height * 0.1;
        close.setSize(closeSize, closeSize);
        // Centres the square close button on the point 90% across and 8% down; for 1000x600 its
        // size is 60 and its corner is at x+870, y+18.
        close.setPosition(popupBounds.x + popupBounds.width * 0.9 - closeSize / 2, popupBounds.y + popupBounds.height * 0.08 - closeSize / 2);
        close.setTag(StateGenericBonus.BUTTON_PANIK_CLOSE);

        // The twists counter gets a bounce entry scaling from twice its size to normal, and the
        // claim button below gets one scaling from zero.
        ElementStateHelper.addVisibleEntriesBounce(params, new int[] { StateGenericBonus.LABEL_TWISTS }, 0, AnimationType.SCALE_TWO_TO_ONE);
        ElementStateHelper.addVisibleEntriesBounce(params, new int[] { StateGenericBonus.BUTTON_CLAIM }, 0, AnimationType.SCALE_ZERO_TO_ONE);
        return root;
    }
}

/*
 * Builds the free-spins confirmation popup and plays its background animation on request.
 * createWidget centres popup-sized bounds in the root container and places the title, spin count,
 * message and two buttons at fixed fractions of those bounds. It then registers their ids as init
 * entries. onRunnableQueued uses the popup that createWidget sets, so createWidget must run first.
 */
package unnamed;

import com.ixledor.gta.app.states.StateFreeSpinsUserConfirmation;

/**
 * Popup asking whether to accept a free-spins package: title, the number of spins, the message
 * with amount and expiry, and the yes and reject buttons. Sized and placed as fractions of the
 * popup bounds, as FreeSpinsFinishedView.
 */
public class FreeSpinsConfirmationView extends ViewBuilderAttacher {
    public ChestPresenter popup;
    public Bounds2 bounds;

    /**
     * Only the background layer's action is handled: the popup's show animation receives
     * onComplete, and true claims the action. Any other id returns false.
     */
    @Override
    public boolean onRunnableQueued(int actionId, Runnable onComplete) {
        if (actionId == StateFreeSpinsUserConfirmation.ANIM_POPUP_BACKGROUND) {
            this.popup.show(onComplete);
            return true;
        }
        return false;
    }

    @Override
    public ViewWidget createWidget(Object parent, LayoutContext layoutContext, ViewState viewState,
                                   ElementAnimator options, Bounds2 bounds) {
        popup = PopupFactory.create(getTextProvider());

        WidgetFactory uFactory = getDisplayManager();
        Container root = uFactory.addContainer(parent);
        this.bounds = Bounds2.centered(root.getBounds(), popup.getContentWidth(), popup.getContentHeight());

        LayerWidget container = uFactory.createLayer();
        root.addChild(container);
        container.setBounds(this.bounds);
        // The layer takes the same id that onRunnableQueued checks, which ties this layer to the
        // popup's show animation.
        container.setId(StateFreeSpinsUserConfirmation.ANIM_POPUP_BACKGROUND);
        container.setPopup(popup);

        TextWidget title = uFactory.createTextWidget();
        root.addChild(title);
        UiStyle.styleTitle(title, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.TOP_BANNER_YELLOW);
        title.setId(StateFreeSpinsUserConfirmation.LABEL_TITLE);
        title.setSize(this.bounds.width * 0.6D, this.bounds.height * 0.09D);
        // The title is centred horizontally. With bounds x=100 and width 800, it is 480 wide and x
        // = 100 + 400 - 240 = 260. Spins, message and both buttons use the same centring.
        title.setPosition(this.bounds.x + this.bounds.width * 0.5D - title.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.08D));
        title.setAlignment(32);
        title.setLineStyle(3);

        TextWidget spins = uFactory.createTextWidget();
        root.addChild(spins);
        spins.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.HUGE));
        UiStyle.styleMessageBox(spins, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        spins.setId(StateFreeSpinsUserConfirmation.LABEL_NUM_SPINS);
        spins.setSize(this.bounds.width * 0.6D, this.bounds.height * 0.15D);
        spins.setPosition(this.bounds.x + this.bounds.width * 0.5D - spins.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.2D));
        spins.setAlignment(32);
        spins.setLineStyle(3);

        TextWidget message = uFactory.createTextWidget();
        root.addChild(message);
        message.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        message.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        message.setId(StateFreeSpinsUserConfirmation.LABEL_MESSAGE);
        message.setSize(this.bounds.width * 0.9D, this.bounds.height * 0.28D);
        message.setPosition(this.bounds.x + this.bounds.width * 0.5D - message.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.38D));
        message.setAlignment(32);
        message.setLineStyle(3);

        ButtonWidget yes = uFactory.createButton();
        root.addChild(yes);
        UiStyle.applyButtonStyle(yes, 11);
        yes.setTag(StateFreeSpinsUserConfirmation.BUTTON_YES);
        yes.setWidth(this.bounds.width * 0.32D);
        yes.setPosition(this.bounds.x + this.bounds.width * 0.5D - yes.getWidth() * 0.5D,
                this.bounds.percentOfHeight(0.68D));

        ButtonWidget no = uFactory.createButton();
        root.addChild(no);
        UiStyle.styleSecondaryButton(no);
        no.setTag(StateFreeSpinsUserConfirmation.BUTTON_NO);
        // The reject button copies yes's height and sits 1.5% of the popup height below yes's
        // bottom, so yes must be sized and placed first. With a 500-high popup, the gap is 7.5.
        no.setSize(this.bounds.width * 0.32D, yes.getHeight());
        no.setPosition(this.bounds.x + this.bounds.width * 0.5D - no.getWidth() * 0.5D,
                yes.getBottom() + this.bounds.height * 0.015D);

        // Lists the five label and button ids as init entries with 0. The background layer is not
        // among them.
        ElementStateHelper.addInitEntries(options, new int[]{
                StateFreeSpinsUserConfirmation.LABEL_TITLE,
                StateFreeSpinsUserConfirmation.LABEL_NUM_SPINS,
                StateFreeSpinsUserConfirmation.LABEL_MESSAGE,
                StateFreeSpinsUserConfirmation.BUTTON_YES,
                StateFreeSpinsUserConfirmation.BUTTON_NO
        }, 0);
        return root;
    }
}

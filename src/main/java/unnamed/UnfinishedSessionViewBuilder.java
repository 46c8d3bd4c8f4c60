/*
 * Lays out the popup's contents as fractions of the outer view, inside a glass frame without
 * divider and with the yellow colour scheme. It keeps the image widget and the controller, so that
 * a later game-image property can load the tile. animate must run before onPropertyChanged can
 * show anything, because both fields start null.
 */
package unnamed;

import com.rennonex.app.mvc.components.game_list.states.StateUnfinishedSession;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * The unfinished-session popup: title, the resume question, the game's tile (set through the
 * state's game property) and the resume and close buttons.
 */
public class UnfinishedSessionViewBuilder extends BasePanel {
    public IImageViewWidget gameImage;
    public AppContext context;

    public UnfinishedSessionViewBuilder() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
    }

    @Override
    public void animate(Container outerView, LayoutContext inner, ViewState viewState, ElementAnimator context, Bounds2 r) {
        setLabel(StateUnfinishedSession.LABEL_TITLE, null);
        // The state's controller must be an AppContext; any other type throws ClassCastException
        // here.
        this.context = (AppContext) viewState.getController();

        double w = outerView.getWidth();
        double h = outerView.getHeight();

        TextWidget message = getDisplayManager().createTextWidget();
        outerView.addChild(message);
        message.setTag(StateUnfinishedSession.LABEL_RESUME);
        GameView.styleText(message, GameView.FontSize.LARGE);
        message.setPosition(0.07 * w, 0.08 * h);
        // Example: with h = 400 the image is 140 high and 140*224/129 ≈ 243 wide, centred at y
        // 220, so it spans y 150 to 290, below the message's 32 to 112.
        double imageHeight = 0.35 * h;
        message.setSize(0.86 * w, 0.2 * h);
        message.setLineStyle(32);

        gameImage = getDisplayManager().createEmptyImage(false);
        outerView.addChild(gameImage);
        // Tiles are 224x129; the image is centred between the text and the buttons.
        double imageWidth = imageHeight * 224.0 / 129.0;
        gameImage.setSize(imageWidth, imageHeight);
        gameImage.setPosition(w * 0.5 - imageWidth * 0.5, 0.55 * h - imageHeight * 0.5);

        // Both buttons are 0.38w wide and sit either side of the centre with 0.02w gaps: resume
        // runs from 0.10w to 0.48w, and close from 0.52w to 0.90w.
        double buttonWidth = 0.38 * w;
        double gap = w * 0.02;
        double marginBottom = 0.02 * h;
        ButtonWidget btn = getDisplayManager().createButton();
        outerView.addChild(btn);
        btn.setTag(StateUnfinishedSession.BUTTON_RESUME_GAME);
        GameView.styleButton(btn, 12);
        btn.setWidth(buttonWidth);
        // Placed after styling and sizing, so the bottom sits 0.02h above the outer view's bottom
        // at whatever height the button has by then.
        btn.setPosition(w * 0.5 - buttonWidth - gap, h - btn.getHeight() - marginBottom);

        btn = getDisplayManager().createButton();
        outerView.addChild(btn);
        btn.setTag(StateUnfinishedSession.BUTTON_CLOSE_GAME);
        GameView.styleButton(btn, 11);
        btn.setWidth(buttonWidth);
        btn.setPosition(w * 0.5 + gap, h - btn.getHeight() - marginBottom);
    }

    @Override
    public void onPropertyChanged(String key, Object value) {
        super.onPropertyChanged(key, value);
        // Only an Integer value loads a tile, and only after animate has set gameImage and
        // context. Earlier changes still reach super but show no image.
        if (StateUnfinishedSession.PROPERTY_GAME_IMAGE.equals(key) && value instanceof Integer
                && gameImage != null && context != null) {
            JackpotImageLoader.setTileImage(gameImage, context, (Integer) value);
        }
    }
}

/*
 * Builds the delete-confirmation panel inside the given container: a large description text in the
 * upper part, a warning image centred below it, and two equal-width buttons side by side at the
 * bottom. Every position and size is a fraction of the container's width and height, which are
 * read once, and each widget carries a StateDeleteConfirm tag.
 */
package unnamed;

import com.ixledor.gta.app.states.StateDeleteConfirm;
import com.rennonex.app.widgets.IImageViewWidget;

public class DeleteConfirmPanel extends BasePanel {

    public DeleteConfirmPanel() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
    }

    @Override
    public void animate(Container outerView, LayoutContext inner, ViewState viewState, ElementAnimator context, Bounds2 r) {
        setLabel(StateDeleteConfirm.LABEL_TITLE, null);

        double w = outerView.getWidth();
        double h = outerView.getHeight();

        TextWidget message = getDisplayManager().createTextWidget();
        outerView.addChild(message);
        message.setTag(StateDeleteConfirm.LABEL_DESC);
        UiStyle.applyFontSize(message, UiStyle.FontSize.LARGE);
        message.setPosition(0.07 * w, 0.08 * h);
        double availableheight = 0.35 * h;
        // The text box spans 0.86 of the width with a 0.07 margin on each side; its height of
        // 0.35h is reused as the image height.
        message.setSize(0.86 * w, availableheight);
        message.setLineStyle(32);

        IImageViewWidget img = getDisplayManager().createImage("delete_warning");
        outerView.addChild(img);
        img.setPosition(0, 0.4 * h);
        Dimension size = img.getImage();
        // Scale the image to the available height, keeping its aspect ratio
        double imageWidth = size.width / size.height * availableheight;
        img.setSize(imageWidth, availableheight);
        double centerX = w * 0.5;
        // Centres the image horizontally and vertically on 0.6h, so its top sits at 0.6h − 0.175h
        // = 0.425h.
        img.setPosition(centerX - imageWidth * 0.5, 0.6 * h - availableheight * 0.5);
        img.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL_UNIFORM);

        double buttonWidth = 0.38 * w;
        double gap = w * 0.02;
        double marginBottom = 0.02 * h;
        ButtonWidget btn = getDisplayManager().createButton();
        outerView.addChild(btn);
        btn.setTag(StateDeleteConfirm.BUTTON_DELETE);
        UiStyle.applyButtonStyle(btn, 12);
        btn.setWidth(buttonWidth);
        // Each button is 0.38w wide with 0.02w on either side of the centre, so the pair spans
        // 0.8w with a 0.04w gap; the bottom edge sits 0.02h above the container's bottom, using
        // the height read after styling.
        btn.setPosition(centerX - buttonWidth - gap, h - btn.getHeight() - marginBottom);

        btn = getDisplayManager().createButton();
        outerView.addChild(btn);
        btn.setTag(StateDeleteConfirm.BUTTON_GO_BACK);
        UiStyle.applyButtonStyle(btn, 11);
        btn.setWidth(buttonWidth);
        btn.setPosition(centerX + gap, h - btn.getHeight() - marginBottom);
    }
}

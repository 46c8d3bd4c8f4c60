/*
 * Builds a promo banner of a full-size image with a button near its bottom, and fills both from a
 * LobbyEntry in bindItem. createWidget must run before bindItem, since bindItem uses the
 * promoWidget and infoButton fields it sets; entities of other types are ignored.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class PromoBanner extends ChallengeViewBase {

	public IImageViewWidget promoWidget;
    public ButtonWidget infoButton;

    private static final int IMAGE_PROMO = IdGenerator.nextId();

    @Override
    public void bindItem(final Object model, final Object entity, final int slotID, final int rowID) {
        if(entity instanceof LobbyEntry) {
            LobbyEntry item = (LobbyEntry)entity;
            String kind = item.getKind();
            // "resource:" prefix marks a bundled image instead of a URL
            if(kind.startsWith("resource:")) {
            	// substring(9) drops the nine-character "resource:" prefix, e.g.
            	// "resource:promo_a" becomes "promo_a".
            	promoWidget.setImageResource(kind.substring(9), promoWidget.getBounds().getSize());
            } else {
            	promoWidget.loadImageUrl(kind, getContext().getImageLoader(), null);
            }

            String title = item.getTitle();
            boolean hasTitle = title != null && !title.isEmpty();

            String overviewText = item.getOverviewText();
            String detailsText = item.getPopupText();
            // "More Info" when both texts are non-empty, else the upper-cased title; since
            // visibility follows hasTitle, an entry with both texts but no title keeps the button
            // hidden.
            if(overviewText != null && !overviewText.isEmpty() && detailsText != null && !detailsText.isEmpty()) {
                infoButton.setText3("More Info");
            } else if(hasTitle) {
                infoButton.setText3(title.toUpperCase());
            }

            infoButton.setVisible(hasTitle);
        }
    }

    @Override
    public ViewWidget createWidget(final Dimension size, final int count) {
        final WidgetFactory factory = getWidgetFactory();
        final double width = size.width;
        final double height = size.height;

        final ContainerWidget banner = factory.createFrameContainer(width, height);

        promoWidget = factory.createEmptyImage(false);
        banner.addChild(promoWidget);
        promoWidget.setSize(width, height);
        promoWidget.setTag(IMAGE_PROMO);

        infoButton = factory.createButton();
        banner.addChild(infoButton);
        UiStyle.applyButtonStyle(infoButton, 8);
        // The button is 90% of the banner width, anchored at its horizontal center and 95% of its
        // height.
        infoButton.setWidth(0.9 * width);
    	infoButton.setAutoSize(false);
        infoButton.setTextGravity(32);
        infoButton.layoutWithGravity(width / 2, height * 0.95, 51);
        return banner;
    }
}

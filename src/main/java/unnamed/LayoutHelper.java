package unnamed;

import java.util.Vector;

/**
 * The coin shop's coin pack row: the list's cell (one buy button, BuyButtonPresenter.BUTTON_BUY, an
 * item high, which the pack's presenter labels), the timed coin pack row above the list, and the
 * deal icon on the timed row.
 */
public class LayoutHelper extends ChallengeViewBase<Coinpack> {
    private static final int IMAGE_DEAL_ICON = IdGenerator.nextId();

    /** A coin pack row's height. */
    public static double getItemHeight() {
        return UiStyle.getItemSize();
    }

    @Override
    public ViewWidget createWidget(Dimension size, int type) {
        Container row = getWidgetFactory().createContainer(size.width, getItemHeight());
        ButtonWidget buy = getWidgetFactory().createButton();
        row.addChild(buy);
        buy.setTag(BuyButtonPresenter.BUTTON_BUY);
        buy.setBounds(new Bounds2(0, 0, size.width, getItemHeight()));
        return row;
    }

    @Override
    public void bindItem(Object view, Coinpack item, int index, int type) {
        // The pack's BuyButtonPresenter sets the button's text and enables it.
    }

    /**
     * The timed coin pack row: its buy button and its duration label side by side, an item high;
     * the row joins the shop's coin pack views.
     */
    public static ViewWidget createTimedCoinpackRow(WidgetFactory factory, double width, Vector<Container> coinpackViews, int buyButtonId, int durationLabelId) {
        Container row = factory.createContainer(width, getItemHeight());
        ButtonWidget buy = factory.createButton();
        row.addChild(buy);
        buy.setTag(buyButtonId);
        buy.setBounds(new Bounds2(0, 0, width * 0.7, getItemHeight()));
        TextWidget duration = factory.createTextWidget();
        row.addChild(duration);
        duration.setTag(durationLabelId);
        duration.setBounds(new Bounds2(width * 0.7, 0, width * 0.3, getItemHeight()));
        coinpackViews.add(row);
        return row;
    }

    /** Shows the image as the deal icon at the left of each of the shop's coin pack views that has none yet. */
    public static void showDealIcon(TimedCoinpackShopItem timedCoinpack, Vector<Container> coinpackViews, String image, AppContext context) {
        for (Container view : coinpackViews) {
            if (view.findByTag(IMAGE_DEAL_ICON) == null) {
                ViewWidget icon = context.getDisplayManager().createImage(image);
                view.addChild(icon);
                icon.setTag(IMAGE_DEAL_ICON);
                icon.setSize(view.getHeight(), view.getHeight());
                icon.setPosition(0, 0);
            }
        }
    }
}

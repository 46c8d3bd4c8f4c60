package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The coin shop's coin pack row: the list's cell (the pack's coins, its bonus percentage and its buy
 * button, BuyButtonPresenter.BUTTON_BUY, an item high, which the pack's presenter labels with the
 * price), the timed coin pack row above the list, and the deal icon on the timed row.
 */
public class LayoutHelper extends ChallengeViewBase<Coinpack> {
    private static final int IMAGE_DEAL_ICON = IdGenerator.nextId();

    /** A coin pack row's height. */
    public static double getItemHeight() {
        return UiStyle.getItemSize();
    }

    private static final int LABEL_COINS = IdGenerator.nextId();
    private static final int LABEL_BONUS = IdGenerator.nextId();

    @Override
    public ViewWidget createWidget(Dimension size, int type) {
        Container row = getWidgetFactory().createContainer(size.width, getItemHeight());
        TextWidget coins = getWidgetFactory().createTextWidget();
        row.addChild(coins);
        coins.setTag(LABEL_COINS);
        coins.setBounds(new Bounds2(0, 0, size.width * 0.45, getItemHeight()));
        UiStyle.applyFont(coins, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        coins.setAlignment(1);
        TextWidget bonus = getWidgetFactory().createTextWidget();
        row.addChild(bonus);
        bonus.setTag(LABEL_BONUS);
        bonus.setBounds(new Bounds2(size.width * 0.45, 0, size.width * 0.2, getItemHeight()));
        UiStyle.applyFont(bonus, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        bonus.setAlignment(3);
        ButtonWidget buy = getWidgetFactory().createButton();
        row.addChild(buy);
        buy.setTag(BuyButtonPresenter.BUTTON_BUY);
        UiStyle.applyButtonStyle(buy, 11);
        buy.setBounds(new Bounds2(size.width * 0.68, getItemHeight() * 0.1, size.width * 0.32, getItemHeight() * 0.8));
        return row;
    }

    /** The pack's coins and its bonus percentage (none without a bonus); the pack's BuyButtonPresenter sets the button's price and enables it. */
    @Override
    public void bindItem(Object view, Coinpack item, int index, int type) {
        ViewWidget row = (ViewWidget) view;
        Map<String, Object> amount = new HashMap<>();
        amount.put("amount", getController().getStatsCollector().format((long) item.getTotalCredits(), false));
        ((TextWidget) row.findByTag(LABEL_COINS)).setText2(getController().getLocalizer().localize("loc_shop_pack_coins", amount));
        Map<String, Object> percentage = new HashMap<>();
        percentage.put("percentage", item.getPromoPercentage().intValue());
        ((TextWidget) row.findByTag(LABEL_BONUS)).setText2(item.getPromoPercentage() > 0
                ? getController().getLocalizer().localize("loc_shop_pack_bonus", percentage) : "");
    }

    /**
     * The timed coin pack row: its duration label after the deal icon and its buy button at the
     * right, as a pack's row has it, an item high; the row joins the shop's coin pack views.
     */
    public static ViewWidget createTimedCoinpackRow(WidgetFactory factory, double width, Vector<Container> coinpackViews, int buyButtonId, int durationLabelId) {
        Container row = factory.createContainer(width, getItemHeight());
        ButtonWidget buy = factory.createButton();
        row.addChild(buy);
        buy.setTag(buyButtonId);
        UiStyle.applyButtonStyle(buy, 11);
        buy.setBounds(new Bounds2(width * 0.68, getItemHeight() * 0.1, width * 0.32, getItemHeight() * 0.8));
        TextWidget duration = factory.createTextWidget();
        row.addChild(duration);
        duration.setTag(durationLabelId);
        UiStyle.applyFont(duration, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        duration.setAlignment(1);
        duration.setBounds(new Bounds2(getItemHeight() * 1.2, 0, width * 0.4, getItemHeight()));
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

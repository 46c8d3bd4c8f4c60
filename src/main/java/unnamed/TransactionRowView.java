/*
 * Builds one transactions-list row as four equal-width label columns and fills them for each item;
 * createWidget must run before bindItem, because bindItem writes into the labels that createWidget
 * stores in the fields.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.models.PurchasedCoinpack;

/**
 * A row of the transactions list: the purchase's date, item, twists (a coin pack's fun money) and
 * transaction id. The list holds the player's transactions, or the purchased boosters.
 */
public class TransactionRowView extends ChallengeViewBase<Object> {
	public TextWidget date;
	public TextWidget type;
	public TextWidget twists;
	public TextWidget id;

	@Override
	public ViewWidget createWidget(Dimension size, int section) {
		ContainerWidget row = getWidgetFactory().createFrameContainer(size.width, UiStyle.getItemSize());
		date = addLabel(row, TransactionsController.LABEL_DATE, 0, size.width);
		type = addLabel(row, TransactionsController.LABEL_TYPE, 1, size.width);
		twists = addLabel(row, TransactionsController.LABEL_TWISTS, 2, size.width);
		id = addLabel(row, TransactionsController.LABEL_ID, 3, size.width);
		return row;
	}

	/**
	 * Places the label in its quarter of the row, as high as the row; the row's height must
	 * already be set when this runs.
	 */
	public final TextWidget addLabel(ContainerWidget row, int tag, int column, double width) {
		TextWidget label = getWidgetFactory().createTextWidget();
		row.addChild(label);
		UiStyle.applyFontSize(label, UiStyle.FontSize.NORMAL);
		label.setTag(tag);
		// For example, width 600 puts column 3 at x 450, 150 wide.
		label.setBounds(new Bounds2(column * width * 0.25, 0, width * 0.25, row.getHeight()));
		return label;
	}

	@Override
	public void bindItem(Object view, Object item, int index, int type) {
		// An AccountTransaction is unwrapped to its record; any other item is cast straight to
		// PurchaseRecord.
		PurchaseRecord record = item instanceof AccountTransaction ? ((AccountTransaction) item).record : (PurchaseRecord) item;
		date.setText2(record.paidDate != null ? DateUtils.formatWithStyle(record.paidDate, DateFormatter.DateFormatStyle.MEDIUM) : "");
		// The field is named with this because the int parameter type hides it.
		this.type.setText2(record.id);
		// Only coin packs carry fun money, so other purchases leave the column empty.
		twists.setText2(record instanceof PurchasedCoinpack ? String.valueOf(((PurchasedCoinpack) record).funMoney) : "");
		id.setText2(String.valueOf(record.sourcePurchaseId));
	}
}

/*
 * Lays out the transactions tab in one root container. The top row is split into quarters: three
 * filter checkboxes, then the date button with a label laid over it. Below that row, the
 * no-entries label and a scroll area share the same top edge. The list widget links
 * LIST_TRANSACTIONS to the vertical box inside the scroll through the box's tag, and
 * TransactionRowView draws each row.
 */
package unnamed;

/**
 * The settings' transactions tab (TransactionsController, AppStateRouter.UiElementIds.TWIST_OVERVIEW):
 * the filter checkboxes and the date button in a row, the no-entries label, and the transactions
 * list below them.
 */
public class TransactionsScreen extends ViewBuilderAttacher {
	public static final int LAYOUT_TRANSACTIONS = IdGenerator.nextId();

	@Override
	public ViewWidget createWidget(Object source, LayoutContext ctx, ViewState viewState, ElementAnimator renderOptions,
			Bounds2 layoutBounds) {
		WidgetFactory factory = this.getDisplayManager();
		Container root = factory.addContainer(source);
		double width = root.getWidth();
		// One item size sets the height of the top row and is also the offset where everything
		// below it starts.
		double rowHeight = UiStyle.getItemSize();

		int[] filters = {TransactionsController.CHECKBOX_ALL, TransactionsController.CHECKBOX_GAMEACTIVITY,
				TransactionsController.CHECKBOX_BOOSTERACTIVITY};
		// Each filter takes a quarter of the width in order, so a width of 800 puts the checkboxes
		// at x 0, 200 and 400, each 200 wide, and leaves 600 to 800 for the date button.
		for (int i = 0; i < filters.length; i++) {
			CheckboxWidget checkbox = factory.createCheckbox();
			root.addChild(checkbox);
			checkbox.setTextColor(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
			checkbox.setId(filters[i]);
			checkbox.setBounds(new Bounds2(i * width * 0.25, 0, width * 0.25, rowHeight));
		}
		ButtonWidget date = factory.createButton();
		root.addChild(date);
		UiStyle.applyButtonStyle(date, 9);
		date.setId(TransactionsController.BUTTON_DATE);
		date.setBounds(new Bounds2(width * 0.75, 0, width * 0.25, rowHeight));
		TextWidget dateLabel = factory.createTextWidget();
		root.addChild(dateLabel);
		dateLabel.setId(TransactionsController.LABEL_BUTTON_DATE);
		// The label takes the button's bounds, so it must be set after the button is placed.
		dateLabel.setBounds(date.getBounds());
		// The date button's text: centred on it, as a button's own.
		dateLabel.setAlignment(3);
		dateLabel.setAlignment(32);

		TextWidget noEntries = factory.createTextWidget();
		root.addChild(noEntries);
		noEntries.setId(TransactionsController.LABEL_NO_ENTRIES);
		// The label spans one row just under the filters, at the same top as the scroll area.
		noEntries.setBounds(new Bounds2(0, rowHeight, width, rowHeight));

		ScrollLayout scroll = factory.createScrollLayout(false);
		root.addChild(scroll);
		// Fills the rest of the height: a root 500 high with rows 50 high gives a scroll area 450
		// high starting at y 50.
		scroll.setBounds(new Bounds2(0, rowHeight, width, root.getHeight() - rowHeight));
		BoxLayout rows = factory.createBoxLayout(Orientation.VERTICAL);
		scroll.addChild(rows);
		rows.setTag(LAYOUT_TRANSACTIONS);
		rows.setWrapContent(true);
		// Starts one row high and full width; wrap content is switched on first so the box can
		// size to the rows the list adds.
		rows.setSize(width, rowHeight);
		// The list finds its row container by LAYOUT_TRANSACTIONS, so the box's tag must be set
		// before this line reads it.
		root.addChild(factory.createListWidget(TransactionsController.LIST_TRANSACTIONS, rows.getTag(), TransactionRowView.class));
		return root;
	}
}

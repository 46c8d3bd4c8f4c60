/*
 * Builds the app-settings tab as a clipping container holding a vertical scroll, whose box gets
 * one row per setting in a fixed top-to-bottom order. Each row's widget only gets an id, and the
 * ids are those of SettingsController, so its texts and actions come from elsewhere. The add
 * methods share the rows box and row sizes that createWidget sets first.
 */
package unnamed;

import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;

/**
 * The settings' app-settings tab (SettingsController, AppStateRouter.UiElementIds.APP_SETTINGS):
 * its game, audio, notification, about and feedback rows one under another, in a scroll layout.
 */
public class AppSettingsScreen extends ViewBuilderAttacher {
	/**
	 * Set in createWidget, so every add method depends on createWidget having run before it.
	 */
	public BoxLayout rows;
	public double rowWidth;
	public double rowHeight;

	@Override
	public ViewWidget createWidget(Object source, LayoutContext ctx, ViewState viewState, ElementAnimator renderOptions,
			Bounds2 layoutBounds) {
		WidgetFactory factory = this.getDisplayManager();
		Container root = factory.addContainer(source);
		rowWidth = root.getWidth();
		// Each text and checkbox row is 12% of the tab's height: a 1000-pixel tab gives 120-pixel
		// rows.
		rowHeight = root.getHeight() * 0.12;

		ScrollLayout scroll = factory.createScrollLayout(false);
		// the rows scrolled out of the tab do not draw over the settings' title and tabs
		root.setClipChildren(true);
		root.addChild(scroll);
		// The scroll area fills the whole tab, while the rows inside it may grow taller.
		scroll.setBounds(new Bounds2(0, 0, rowWidth, root.getHeight()));
		rows = factory.createBoxLayout(Orientation.VERTICAL);
		scroll.addChild(rows);
		// The box grows with its rows, which gives the scroll layout something to scroll once the
		// rows exceed the tab.
		rows.setWrapContent(true);
		rows.setSize(rowWidth, rowHeight);

		// The call order is the on-screen order, so moving a row means moving its call here.
		addTitle(SettingsController.LABEL_GAME);
		addLabel(SettingsController.LABEL_GAME_ICONS);
		addButton(SettingsController.BUTTON_DOWNLOAD);
		addCheckbox(SettingsController.CHECKBOX_MEGABIGWIN);
		addTitle(SettingsController.LABEL_AUDIO);
		addCheckbox(SettingsController.CHECKBOX_SOUND);
		addCheckbox(SettingsController.CHECKBOX_MUSIC);
		addTitle(SettingsController.LABEL_NOTIFICATIONS);
		addCheckbox(SettingsController.CHECKBOX_TIMED);
		addCheckbox(SettingsController.CHECKBOX_SHOP);
		addCheckbox(SettingsController.CHECKBOX_PROMOTIONS_AND_NEWS);
		addTitle(SettingsController.LABEL_ABOUT);
		addLabel(SettingsController.LABEL_VERSION);
		addLabel(SettingsController.LABEL_VERSION_NR);
		addLabel(SettingsController.LABEL_IXLEDOR);
		addLabel(SettingsController.LABEL_GUEST_ID_INFO);
		addLabel(SettingsController.LABEL_GUEST_ID);
		addTitle(SettingsController.LABEL_FEEDBACK);
		addButton(SettingsController.BUTTON_LIKE);
		addButton(SettingsController.BUTTON_RATE);
		addLabel(SettingsController.LABEL_REPORT_ERROR);
		addButton(SettingsController.BUTTON_REPORT_ERROR);
		addButton(SettingsController.BUTTON_SUPPORT_CHAT);
		addButton(SettingsController.BUTTON_HELP);
		return root;
	}

	/**
	 * A section heading: large bold text, one full row.
	 */
	public final void addTitle(int id) {
		TextWidget title = getDisplayManager().createTextWidget();
		rows.addChild(title);
		UiStyle.applyTextStyle(title, FontSize.LARGE, FontWeight.BOLD);
		title.setId(id);
		title.setSize(rowWidth, rowHeight);
	}

	/**
	 * A plain text row in normal size.
	 */
	public final void addLabel(int id) {
		TextWidget label = getDisplayManager().createTextWidget();
		rows.addChild(label);
		UiStyle.applyFontSize(label, FontSize.NORMAL);
		label.setId(id);
		label.setSize(rowWidth, rowHeight);
	}

	/**
	 * The check image sits left of its text; the two image names are the unchecked and checked
	 * states.
	 */
	public final void addCheckbox(int id) {
		CheckboxWidget checkbox = getDisplayManager().createCheckbox();
		rows.addChild(checkbox);
		checkbox.setImages("generic_checkbox_unchecked", "generic_checkbox_checked", CheckboxWidget.IMAGE_LEFT);
		checkbox.setTextColor(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
		checkbox.setId(id);
		checkbox.setSize(rowWidth, rowHeight);
	}

	public final void addButton(int id) {
		ButtonWidget button = getDisplayManager().createButton();
		// The button's height comes from this style, not from rowHeight.
		UiStyle.applyButtonStyle(button, 9);
		button.setId(id);
		// Buttons take 40% of the row width, e.g. 432 pixels on a 1080-pixel tab.
		button.setWidth(rowWidth * 0.4);
		// added once sized (its style gives its height): the rows' height takes the last button (Help) in
		rows.addChild(button);
	}
}

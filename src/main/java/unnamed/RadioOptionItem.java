/*
 * Builds a list row with a radio icon, a text label and a thin divider below it, and fills the
 * label when bound with a String item.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Defines the view of a radio option item
 */
public class RadioOptionItem extends ChallengeViewBase {

	/**
	 * Set by createWidget and cleared by release; bindItem writes through it.
	 */
	public TextWidget textLabel;

	@Override
	public void bindItem(Object itemType, Object itemInfoContainer, int index, int top) {
		// Items that are not Strings leave the label text unchanged.
		if (itemInfoContainer instanceof String) {
			textLabel.setText2((String) itemInfoContainer);
		}
	}

	@Override
	public ViewWidget createWidget(Dimension size, int section) {
		WidgetFactory stf = getWidgetFactory();

		// s is a thin unit used for the divider height and the gap under the row; cs is the row
		// height, and the icon is 60% of it.
		double s = UiStyle.getScale() * 0.2;
		double cs = UiStyle.scale(12) + s;
		ContainerWidget containerWidget = stf.createFrameContainer(size.width, cs + s);

		ContainerWidget horizontalLayout = stf.createFrameContainer(size.width, cs);
		containerWidget.addChild(horizontalLayout);

		IImageViewWidget icon = stf.createImage("radiobtn_empty");
		horizontalLayout.addChild(icon);
		icon.setBounds(new Bounds2(UiStyle.getMargin(), 0.0, cs * 0.6, cs * 0.6));
		icon.setContentMode(2);
		icon.invalidateLayout();

		textLabel = stf.createTextWidget();
		horizontalLayout.addChild(textLabel);
		UiStyle.applyFontSize(textLabel, UiStyle.FontSize.NORMAL);
		textLabel.setSize(size.width, cs);
		textLabel.anchorTo(icon, UiStyle.getMargin(), false);
		textLabel.setAlignment(32);

		ViewWidget line = stf.createFrameContainer(size.width * 0.81, s);
		containerWidget.addChild(line);
		line.alignTo(horizontalLayout, 0.0, true);
		line.setBackgroundColor(0x80888888);
		line.show();

		return containerWidget;
	}

	@Override
	public void release() {
		textLabel = null;
		super.release();
	}
}

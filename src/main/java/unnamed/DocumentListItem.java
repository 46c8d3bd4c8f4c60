/*
 * Builds and fills a list row for a mailbox entry: a background box, an icon, a one-line title, a
 * content widget for localized HTML, and a button the size of the row. createWidget lays out the
 * row and tags its parts. bindItem later finds those parts by tag, loads the entry's image and
 * HTML, and registers a load callback. When the content reports its height, adjustHeight scales it
 * for the device, then on the UI thread grows the content widget, and the row and background when
 * needed, before running the entry's callback.
 */
package unnamed;

import com.rennonex.app.mvc.components.promotion.states.StateMailbox;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * document item for use in lists
 */
public class DocumentListItem extends ChallengeViewBase {

	private static final boolean SHOW_BOUNDS = false;
	private static final float ITEM_SIZE_SCALE = 0.27f;

	/**
	 * These tags are assigned once, when the class loads; bindItem and adjustHeight use them to
	 * find the widgets that createWidget made.
	 */
	private static final int IMAGE_ACTION = IdGenerator.nextId();
	private static final int LIST_CONTAINER = IdGenerator.nextId();
	private static final int IMAGE_BACKGROUND = IdGenerator.nextId();

	/**
	 * Sets the height after the content is loaded
	 */
	public static void updateLayout(final DocumentListItem documentListItem, final int height, final Runnable callback) {
		documentListItem.adjustHeight(height, callback);
	}

	@Override
	public void bindItem(Object pendingTransaction, Object currentTransaction, int selection, int pendingScroll) {
		ViewWidget parent = getContentView();
		if (parent == null) {
			return;
		}
		final IImageViewWidget imageViewWidget = (IImageViewWidget) parent.findByTag(IMAGE_ACTION);
		final ContentWidget documentView = (ContentWidget) parent.findByTag(CrmActionScreen.DOCUMENT_WEBVIEW);

		// Any other item type is ignored, so the row keeps whatever it showed before.
		if (currentTransaction instanceof StateMailbox.MailboxEntry) {
			final StateMailbox.MailboxEntry item = (StateMailbox.MailboxEntry) currentTransaction;
			String imageName = item.promotion.getImageUrl();

			if (imageName != null) {
				imageViewWidget.loadImageFromSource(imageName, getController().getImageLoader(), null);
			}

			// The value delivered to onSuccess is cast to Integer and taken as the loaded content
			// height.
			documentView.setLoadCallback(new SuccessCallback() {
				@Override
				public void onSuccess(Object obj) {
					updateLayout(DocumentListItem.this, (Integer) obj, item.callback);
				}
			});

			// The message is a localization key, and its localized text is set as HTML.
			String documentKey = item.promotion.getMessage();
			if (documentKey != null) {
				String htmlText = getController().getLocalizer().localize(documentKey);
				documentView.setHtml(htmlText);
			}
		}
	}

	@Override
	public ViewWidget createWidget(Dimension dimension, int index) {
		WidgetFactory widgetFactory = getWidgetFactory();

		// Row height is 27% of the width plus two spacings; for example, width 400 and spacing 10
		// give 108 + 20 = 128.
		final Container group = widgetFactory.createFrameContainer(dimension.width, dimension.width * ITEM_SIZE_SCALE
				+ UiStyle.getSpacing() * 2);
		group.setTag(LIST_CONTAINER);

		final IImageViewWidget imageBackground = widgetFactory.createImage("text_background_box_transparent_blue");
		imageBackground.setTag(IMAGE_BACKGROUND);
		group.addChild(imageBackground);
		// The background is inset from the row by one margin in width and one spacing in height.
		imageBackground.setSize(dimension.width - UiStyle.getMargin(), group.getHeight() - UiStyle.getSpacing());
		imageBackground.requestLayout();
		imageBackground.setVisible(true);
		imageBackground.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		final IImageViewWidget iconImage = widgetFactory.createImage("game_preview_icon_placeholder");
		group.addChild(iconImage);
		iconImage.setTag(IMAGE_ACTION);
		// The icon is a square whose side is the background height minus two spacings, placed one
		// spacing below the background's top.
		iconImage.setSize(imageBackground.getHeight() - UiStyle.getSpacing() * 2, imageBackground.getHeight()
				- UiStyle.getSpacing() * 2);
		iconImage.setPadding2(UiStyle.getMargin(), UiStyle.getMargin(), UiStyle.getMargin(), UiStyle.getMargin());
		iconImage.setY(imageBackground.getY() + UiStyle.getSpacing());

		final TextWidget labelTitle = widgetFactory.createTextWidget();
		group.addChild(labelTitle);
		UiStyle.applyFont(labelTitle, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
		labelTitle.setTag(CrmActionScreen.LABEL_TITLE);

		labelTitle.setMaxLines(1);
		labelTitle.setFontSize(UiStyle.getFontSize(UiStyle.FontSize.LARGE) * 1.3);
		labelTitle.setWidth(imageBackground.getWidth() - iconImage.getWidth() - UiStyle.getMargin() * 2);
		labelTitle.setPosition(imageBackground.getX() + UiStyle.getMargin(), imageBackground.getY()
				+ UiStyle.getSpacing());
		labelTitle.setLineStyle(1);
		labelTitle.setAlignment(16);

		layoutTextArea(widgetFactory, group, imageBackground, iconImage, labelTitle);

		final ButtonWidget actionButton = widgetFactory.createButton();
		group.addChild(actionButton);
		UiStyle.applyButtonStyle(actionButton, 0);
		// The button is sized to the row as measured at this point; adjustHeight later grows the
		// row but never resizes this button.
		actionButton.setSize(new Dimension(group.getWidth(), group.getHeight()));
		actionButton.setTag(CrmActionScreen.BUTTON_ACTION);

		return group;
	}

	/**
	 * Adds the document web view below the title
	 */
	public final void layoutTextArea(final WidgetFactory widgetFactory, final Container group,
			final IImageViewWidget imageBackground, final IImageViewWidget image, final TextWidget labelTextViewWidget) {

		// Width is the background minus the icon and one and a half margins; height starts at 0
		// and is raised by adjustHeight once the content loads.
		double availableWidth = imageBackground.getWidth() - image.getWidth() - UiStyle.getMargin() * 1.5;

		final ViewWidget webViewContainer = widgetFactory.createContentWidget();
		group.addChild(webViewContainer);
		webViewContainer.setTag(CrmActionScreen.DOCUMENT_WEBVIEW);
		webViewContainer.setSize(availableWidth, 0.0);
		// Placed relative to the title, then shifted left by a fifth of a margin.
		webViewContainer.alignTo(labelTextViewWidget, 0.0, false);
		webViewContainer.setX(labelTextViewWidget.getX() - UiStyle.getMargin() * 0.2);
	}

	/**
	 * Grows the web view and the item to fit the loaded content height
	 */
	public final void adjustHeight(final int height, final Runnable callback) {
		ViewWidget parent = getContentView();
		if (parent == null) {
			return;
		}

		final ContentWidget documentView = (ContentWidget) parent.findByTag(CrmActionScreen.DOCUMENT_WEBVIEW);
		final IImageViewWidget imageBackground = (IImageViewWidget) parent.findByTag(IMAGE_BACKGROUND);
		final Container listContainer = (Container) parent.findByTag(LIST_CONTAINER);
		final TextWidget labelTitle = (TextWidget) parent.findByTag(CrmActionScreen.LABEL_TITLE);

		// Resizing is skipped unless all four tagged parts are found.
		if (documentView == null) {
			return;
		}
		if (imageBackground == null) {
			return;
		}
		if (listContainer == null) {
			return;
		}
		if (labelTitle == null) {
			return;
		}

		LanguageInfo.DeviceType deviceType = this.getController().getLanguageInfo().getDeviceClass();
		float devicAdjustment = 1.0f;
		// Only android layouts scale the reported height, by 0.57 on phones and 0.85 otherwise;
		// other platforms keep 1.0.
		if (getController().getLanguageInfo().getLayout() == Platform.android) {
			devicAdjustment = (deviceType == LanguageInfo.DeviceType.PHONE) ? 0.57f : 0.85f;
		}

		// Example: height 200 on an android phone with spacing 10 gives 200 * 0.57 + 25 = 139.
		float webViewHeight = (height * (devicAdjustment) + (float) UiStyle.getSpacing() * 2.5f);

		final float minHeight = webViewHeight;

		// The widget changes are posted to the UI thread, and the callback runs there after them.
		UiThread.post(new Runnable() {
			@Override
			public void run() {
				documentView.setMinHeight(minHeight);
				documentView.requestLayout();

				// Example: minHeight 139, spacing 10 and a title 40 high give a total of 199.
				final double totalHeight = minHeight + UiStyle.getSpacing() * 2 + labelTitle.getHeight();
				// The row only grows; if it is already tall enough, its height, clipping and
				// background stay as they are.
				if (listContainer.getHeight() < totalHeight) {
					listContainer.setMinHeight(totalHeight);
					listContainer.requestLayout();

					listContainer.setClipChildren(true);

					imageBackground.setMinHeight(totalHeight - UiStyle.getSpacing());
					imageBackground.requestLayout();
				}

				if (callback != null) {
					callback.run();
				}
			}
		});

	}

}

/*
 * Builds a widget test screen. createWidget adds a close button and a 12-tab toolbar, and the
 * toolbar's bindItem callback fills each tab's container by calling one section builder for that
 * tab index. Builders size widgets as fractions of their parent's current width and height and tag
 * many of them with StateWidgetTest ids so findByTag can reach them. Most builders call
 * setLayoutEnabled on a box layout once all its children are added. onPropertyChanged restyles
 * tagged widgets through tasks posted to the dispatcher's handler and stores urlLinkHandler, which
 * the link-span callbacks in addTextSamples forward clicks to. The nested renderers create and
 * bind list cells, and createColorFlashTask supplies click feedback for the click tiles.
 */
package unnamed;

import com.ixledor.gta.app.states.StateWidgetTest;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.Date;
import java.util.List;

import resources.R;
import unnamed.DateFormatter.DateFormatStyle;
import unnamed.InputFieldWidget.Direction;
import unnamed.InputFieldWidget.InputType;
import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;
import unnamed.UiStyle.TextEffect;
import unnamed.UiStyle.TextStyle;

public class WidgetTestScreen extends ViewBuilderAttacher {
	/**
	 * Cell renderer for the shop lists. View type 0 yields a bare title label as the cell root;
	 * every other type yields a frame holding a square badge image, the title, and a square
	 * counter label on a red background.
	 */
	public static class ShopCellRenderer extends ChallengeViewBase {
		
		/**
		 * Set by createWidget and read by bindItem, so bindItem needs createWidget to have run on
		 * this instance first; otherwise the setText2 call hits a null reference.
		 */
		public TextWidget titleLabel;
		/**
		 * Only created for view types other than 0, and left untouched by bindItem; cleared in
		 * release.
		 */
		public TextWidget counterLabel;
				
		public ShopCellRenderer() {
			
		}

		/**
		 * Binds only the title; String.valueOf turns a null value into the text "null" instead of
		 * failing, and the counter keeps whatever text it already had.
		 */
		@Override
		public void bindItem(Object model, Object value, int position, int viewType) {
		
			titleLabel.setText2(String.valueOf(value));
		}

		/**
		 * Both branches give the title the full item width and a height of 8% of UiStyle's scale,
		 * e.g. a scale of 1000 gives 80; itemSize.height is not used.
		 */
		@Override
		public ViewWidget createWidget(Dimension itemSize, int viewType) {
			WidgetFactory factory = getWidgetFactory();
			double baseSize = UiStyle.getScale();
			double height = baseSize * 0.08;
			
			// Type 0 returns the label itself; any other value, not just 1, takes the framed
			// layout below.
			if (viewType == 0) {
				titleLabel = factory.createTextWidget();
				titleLabel.setId(StateWidgetTest.ShopCellIds.LABEL_TEXT);
				UiStyle.applyFontSize(titleLabel, FontSize.LARGE);
				titleLabel.setAlignment(1);
				titleLabel.setBreakCharacter(' ');
				titleLabel.setSize(itemSize.width, height);

				return titleLabel;
			} else {
				
				// The frame is the cell width and the same 8% height, so the square badge and
				// counter below are height by height.
				Container container = factory.createFrameContainer(itemSize.width, height);
				container.setPosition(0, 0);
				IImageViewWidget imageWidget = factory.createImage("shop_badge");
				container.addChild(imageWidget);
				// Using the container height for both width and height makes the badge a square
				// anchored at 0,0.
				imageWidget.setBounds(new Bounds2(0, 0, container.getHeight(), container.getHeight()));
				imageWidget.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
				
				titleLabel = factory.createTextWidget();
				container.addChild(titleLabel);
				titleLabel.setId(StateWidgetTest.ShopCellIds.LABEL_TEXT);
				UiStyle.applyFontSize(titleLabel, FontSize.LARGE);
				titleLabel.setAlignment(1);
				titleLabel.setBreakCharacter(' ');
				titleLabel.setSize(itemSize.width, height);
				// The title is attached relative to the badge with zero offset; both are already
				// children of the same container at this point.
				titleLabel.attachLeftTo(imageWidget, 0, false);
				
				counterLabel = factory.createTextWidget();
				container.addChild(counterLabel);
				
				counterLabel.setBackgroundColor(0xFFFF0000);
				// Same square bounds as the badge, with padding removed so the counter text can
				// use the full square.
				counterLabel.setBounds(new Bounds2(0, 0, container.getHeight(), container.getHeight()));
				counterLabel.setPadding(0.0);
				counterLabel.setId(StateWidgetTest.ShopCellIds.LABEL_COUNTER);
				counterLabel.setAlignment(3);
				counterLabel.setBreakCharacter(' ');
				counterLabel.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.LARGE));
				counterLabel.setTextColor2(UiStyle.getTextColor(TextStyle.TEXT));
				// The title gets a second anchor, to the counter, also with zero offset, so it is
				// placed between the two squares.
				titleLabel.attachRightTo(counterLabel, 0, false);
				
				return container;
			}
		}
		
		/**
		 * Nulls both label references before calling the base release; after this, bindItem fails
		 * until createWidget runs again.
		 */
		@Override
		public void release() {
			titleLabel = null;
			counterLabel = null;
			super.release();
		}
	}
	/**
	 * Plain-text cell renderer used by the simple grid in buildGridSection: a single label that is
	 * the cell root.
	 */
	public static class TestCellRenderer extends ChallengeViewBase {

		public TextWidget label;
		
		public TestCellRenderer() { 
		}

		/**
		 * Unlike ShopCellRenderer, value.toString() throws on a null value.
		 */
		@Override
		public void bindItem(Object model, Object value, int position, int viewType) {
		
			label.setText2(value.toString());
		}

		/**
		 * The label takes the full item width and height, so no wrapper container is needed.
		 */
		@Override
		public ViewWidget createWidget(Dimension itemSize, int viewType) {
			WidgetFactory factory = getWidgetFactory();
					
			label = factory.createTextWidget();
			label.setId(StateWidgetTest.TestCellIds.LABEL_TEST);
			UiStyle.applyFontSize(label, FontSize.NORMAL);
			label.setAlignment(3);
			label.setBreakCharacter(' ');
			label.setSize(itemSize.width, itemSize.height);	

			return label;
		}
	}
	
	/**
	 * Grid cell renderer used by the smart grid: a label above a button inside one frame.
	 */
	public static class SmartCellRenderer extends ChallengeViewBase {

		public TextWidget label;
		public ButtonWidget button;
		
		public SmartCellRenderer() { 
		}

		/**
		 * Only the label is bound; the button's text is never set here.
		 */
		@Override
		public void bindItem(Object model, Object value, int position, int viewType) {
		
			label.setText2(value.toString());
		}

		/**
		 * The frame is baseSize tall regardless of itemSize.height; the label takes 0.3 of that
		 * and the button 0.7, so together they fill it exactly, e.g. scale 200 gives a 60 label
		 * and a 140 button.
		 */
		@Override
		public ViewWidget createWidget(Dimension itemSize, int viewType) {
			WidgetFactory factory = getWidgetFactory();
			double baseSize = UiStyle.getScale();
			ContainerWidget container = factory.createFrameContainer(itemSize.width, baseSize);
			
			label = factory.createTextWidget();
			container.addChild(label);
			label.setId(StateWidgetTest.TestCellIds.LABEL_TEST);
			UiStyle.applyFontSize(label, FontSize.NORMAL);
			label.setSize(itemSize.width, baseSize * 0.3);	
			
			button = factory.createButton();
			container.addChild(button);
			button.setId(StateWidgetTest.TestCellIds.BUTTON_TEST);
			// The button starts at the label's bottom edge, which is only correct because the
			// label's size was set just above.
			button.setY(label.getBottom());
			button.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.SMALL));
			button.setCornerRadius(9);
			button.setSize(itemSize.width, baseSize * 0.7);
			return container;
		}
	}
		
	/**
	 * Number of ids generated into randomIds when the class loads.
	 */
	private static final int FILTER_COUNT = 5;
	/**
	 * Mode values for addMeasuredLabel's switch; any other value leaves the label at its default
	 * size.
	 */
	private static final int SIZETOFIT_ALL = 0;
	private static final int SIZETOFIT_WIDTH = 1;
	private static final int SIZETOFIT_HEIGHT = 2;
	
	private static final boolean SHOW_BOUNDS = false;
	/**
	 * Filled once by the static initializer with FILTER_COUNT ids from IdGenerator.nextId; the
	 * array is public and shared by all instances.
	 */
	public static int[] randomIds = new int[FILTER_COUNT];
	
	static {
		for (int i = 0; i < FILTER_COUNT; ++i)
			randomIds[i] = IdGenerator.nextId();
	}
	
	/**
	 * Splits the view into two half-width vertical columns inside one scroll layout, text samples
	 * on the left and style buttons on the right, e.g. view width 800 gives two 400-wide columns
	 * with the second at x 400. Each column is filled by its helper before its layout is enabled
	 * and before it is added to the scroll view.
	 */
	public final void addStyleSamples(final WidgetFactory factory, Container view) {
		
		double width = view.getWidth() / 2;
		
		// The scroll layout takes the full view size and hosts both columns.
		ScrollLayout scrollView = factory.createScrollLayout(false);
		view.addChild(scrollView);
		scrollView.setSize(view.getWidth(), view.getHeight());
		
		BoxLayout textLabels = factory.createBoxLayout(Orientation.VERTICAL);
		textLabels.setWidth(width);
		textLabels.setSpacing(UiStyle.getSpacing() / 3);
		// Read back from the layout rather than reusing width, so the samples use the width the
		// layout actually took.
		double containerWidth = textLabels.getWidth();
		double containerHeight = view.getHeight();
		textLabels.setBackgroundColor(0xFF888888);

		addTextSamples(factory, textLabels, containerWidth, containerHeight);
		textLabels.setLayoutEnabled(true);
		scrollView.addChild(textLabels);
		
		BoxLayout textButtons = factory.createBoxLayout(Orientation.VERTICAL);
		textButtons.setWidth(width);
		// The right column is offset by exactly one column width, which is why both columns use
		// the same width value.
		textButtons.setX(width);
		textButtons.setSpacing(UiStyle.getSpacing() / 3);
		
		containerWidth = textButtons.getWidth();
		containerHeight = view.getHeight();
		textButtons.setBackgroundColor(0xFF000088);

		addStyleButtons(factory, textButtons, containerWidth, containerHeight);
		textButtons.setLayoutEnabled(true);
		scrollView.addChild(textButtons);
	}

	/**
	 * Two quarter-width vertical columns in one horizontal row: the left shows font sample rows
	 * with their measured text bounds, the right shows labels sized by each sizeToFit mode. Both
	 * columns are enabled before the outer row.
	 */
	public final void addMeasuringSamples(final WidgetFactory factory, Container view) {
		
		double width = view.getWidth();
		double height = view.getHeight();
		
		BoxLayout hBase = factory.createBoxLayout(Orientation.HORIZONTAL);
		view.addChild(hBase);
		hBase.setHeight(height);
		hBase.setSpacing(UiStyle.getPadding());
		
		BoxLayout leftContainer = factory.createBoxLayout(Orientation.VERTICAL);
		hBase.addChild(leftContainer);
		leftContainer.setSpacing(UiStyle.getSpacing() / 2);
		// Both columns use this width, e.g. view width 800 gives 200 each.
		double leftWidth = width * 0.25;
		leftContainer.setWidth(leftWidth);
		
		// Rows are 5% of the height for the small and normal fonts and 10% for XXLARGE, e.g.
		// height 600 gives 30 then 60.
		double rowHeight = height * 0.05;
		addFontSampleRow(factory, leftContainer, rowHeight, FontSize.SMALL);
		addFontSampleRow(factory, leftContainer, rowHeight, FontSize.NORMAL);
		rowHeight = height * 0.1;
		addFontSampleRow(factory, leftContainer, rowHeight, FontSize.XXLARGE);
		
		leftContainer.setLayoutEnabled(true);
		
		
		BoxLayout rightContainer = factory.createBoxLayout(Orientation.VERTICAL);
		hBase.addChild(rightContainer);
		rightContainer.setSpacing(UiStyle.getSpacing() / 2);
		rightContainer.setWidth(leftWidth);
		
		//Single line text
		rowHeight = height * 0.1;
		
		// Each text appears once per mode; the multi-line texts contain a newline so fitting can
		// be compared across two lines.
		addMeasuredLabel(factory, rightContainer, rowHeight, FontSize.NORMAL, "Single Line - all fit: ygA!", SIZETOFIT_ALL);
		addMeasuredLabel(factory, rightContainer, rowHeight, FontSize.NORMAL, "Single Line - width fit: ygA!", SIZETOFIT_WIDTH);
		addMeasuredLabel(factory, rightContainer, rowHeight, FontSize.NORMAL, "Single Line - height fit: ygA!", SIZETOFIT_HEIGHT);
		addMeasuredLabel(factory, rightContainer, rowHeight, FontSize.NORMAL, "Multi Line - all fit: \nygA!", SIZETOFIT_ALL);
		addMeasuredLabel(factory, rightContainer, rowHeight, FontSize.NORMAL, "Multi Line - width fit: \nygA!", SIZETOFIT_WIDTH);
		addMeasuredLabel(factory, rightContainer, rowHeight, FontSize.NORMAL, "Multi Line - height fit: \nygA!", SIZETOFIT_HEIGHT);

		rightContainer.setLayoutEnabled(true);
		hBase.setLayoutEnabled(true);
	}
	
	/**
	 * Stacks eight copies of the pangram text on a grey background. The first four get outlines
	 * whose thickness is a fraction of the width and the last four get setShadow with the same
	 * radius and different alpha colors; e.g. width 1000 gives outline widths 20, 10, 5, 5 and a
	 * shadow radius of 20.
	 */
	public final void addShadowSamples(final WidgetFactory factory, Container view) {
		
		double width = view.getWidth();
		double height = view.getHeight();
		
		BoxLayout layout = factory.createBoxLayout(Orientation.VERTICAL);
		view.addChild(layout);
		// The background goes on the parent view, not the layout, so the whole tab area is grey
		// behind the samples.
		view.setBackgroundColor(0xFF888888);
		layout.setSize(width, height);
		
		TextStyleRenderer text;
		
		// Each createShadowText call adds a new row to the layout and returns it, so the variable
		// only holds the latest row.
		text = createShadowText(factory, width, height, layout);
		// -1 has every bit set, the same int as 0xFFFFFFFF.
		text.setOutline(-1, (float) (width * 0.02));

		text = createShadowText(factory, width, height, layout);
		// Integer.MIN_VALUE is the int 0x80000000.
		text.setOutline(Integer.MIN_VALUE, (float) (width * 0.01));

		text = createShadowText(factory, width, height, layout);
		text.setOutline(-1, (float) (width * 0.005));
		
		text = createShadowText(factory, width, height, layout);
		text.setOutline(0xFF000000, (float) (width * 0.005));

		text = createShadowText(factory, width, height, layout);
		text.setShadow(0x80FFFFFF, 0, 0, (float) (width * 0.02));
		
		text = createShadowText(factory, width, height, layout);
		text.setShadow(0x80000000, 0, 0, (float) (width * 0.02));

		text = createShadowText(factory, width, height, layout);
		text.setShadow(0xCCFFFFFF, 0, 0, (float) (width * 0.02));
		
		text = createShadowText(factory, width, height, layout);
		text.setShadow(0x66FFFFFF, 0, 0, (float) (width * 0.02));
		
		
		// Unlike most builders here, this one ends with setLayoutEnabled(false); each row's size
		// comes from createShadowText.
		layout.setLayoutEnabled(false);
	}	

	/**
	 * Appends text samples to the left column: three plain TextWidgets, advanced text views tagged
	 * LABEL_ADV_0 to LABEL_ADV_11, and one bold label per FontSize. Most of these widgets get no
	 * text here; the tags let them be located by tag.
	 */
	public final void addTextSamples(final WidgetFactory factory, 
			BoxLayout textLabels, double containerWidth,
			double containerHeight) {
		
		TextWidget textWidget;

		// label 0
		textWidget = factory.createTextWidget();
		// Each widget is added to the column before it is styled and sized, so the box layout owns
		// every sample in the order written.
		textLabels.addChild(textWidget);
		UiStyle.applyTextStyle(textWidget, FontSize.LARGE, FontWeight.LIGHT);
		// Heights are fractions of the container height, e.g. 600 gives 60 for label 0 and 180 for
		// label 1.
		textWidget.setSize(containerWidth, containerHeight * 0.1);
		textWidget.setTag(StateWidgetTest.LABEL_0);
		textWidget.setBackgroundColor(0x782121FF);
		
		// label 1
		textWidget = factory.createTextWidget();
		textLabels.addChild(textWidget);
		UiStyle.applyTextStyle(textWidget, FontSize.LARGE, FontWeight.NORMAL);
		textWidget.setSize(containerWidth, containerHeight * 0.3);
		textWidget.setTextColor2(0xFF33FF23);
		textWidget.setAlignment(3);
		textWidget.setBreakCharacter(' ');
		textWidget.setBackgroundColor(0x56000000);
		textWidget.setTag(StateWidgetTest.LABEL_1);

		// label 2
		textWidget = factory.createTextWidget();
		textLabels.addChild(textWidget);
		UiStyle.applyTextStyle(textWidget, FontSize.XLARGE, FontWeight.LIGHT);
		// Half the column width and one line tall; the line height is read after applyTextStyle,
		// so it reflects the XLARGE font.
		textWidget.setSize(containerWidth * 0.5, textWidget.getLineHeight());
		textWidget.setTag(StateWidgetTest.LABEL_2);
		textWidget.setBackgroundColor(0xFFDDDDDD);
		textWidget.setTextColor2(0xFF121212);
		
		// label adv 0
		TextStyleRenderer styleWidget;
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		// The third argument adds a text effect on top of the size and weight.
		UiStyle.applyTextStyle(styleWidget, FontSize.HUGE, FontWeight.BOLD, TextEffect.BIG_YELLOW);

		styleWidget.setTag(StateWidgetTest.LABEL_ADV_0);
		// Height is 1.4 times the HUGE font size, e.g. a size of 50 gives 70.
		styleWidget.setSize(containerWidth, UiStyle.getFontSize(FontSize.HUGE) * 1.4);
		styleWidget.setBackgroundColor(0xFF240C4C);

		// label adv 1
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.XXLARGE, FontWeight.BOLD, TextEffect.MESSAGEBOX_YELLOW);
		
		// One line tall for the XXLARGE font just applied; the order of these two calls matters
		// for the same reason as label 2.
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight());
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_1);
		styleWidget.setAlignment(3);
		styleWidget.setBreakCharacter(' ');
	
		// label adv 2
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.XLARGE, FontWeight.NORMAL);
		styleWidget.setSize(containerWidth, containerHeight * 0.5);
		styleWidget.setTextColor2(0xFFA98921);
		styleWidget.setAlignment(3);
		styleWidget.setBreakCharacter(' ');
		styleWidget.setBackgroundColor(0x34000000);
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_2);
		
		// label adv 3
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);

		styleWidget.setVisible2(true);
		UiStyle.applyTextStyle(styleWidget, FontSize.NORMAL, FontWeight.NORMAL);
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_3);
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight());
		styleWidget.setAlignment(2);
		// Link spans forward the clicked value to urlLinkHandler, which is read at click time, so
		// a handler set later through the url_link_handler property still takes effect. While it
		// is null, clicks are dropped.
		styleWidget.appendSpans(new SuccessCallback<String>() {
			@Override
			public void onSuccess(String v) {
				if (urlLinkHandler != null)
					urlLinkHandler.onSuccess(v);
			}
		});

		// label adv 4
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		
		styleWidget.setVisible2(true);
		UiStyle.applyTextStyle(styleWidget, FontSize.NORMAL, FontWeight.NORMAL);
		styleWidget.setFlag(0xFFDD1111, true);
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_4);
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight());
		// Same forwarding as label adv 3, so both labels share whichever handler is current.
		styleWidget.appendSpans(new SuccessCallback<String>() {
			@Override
			public void onSuccess(String v) {
				if (urlLinkHandler != null)
					urlLinkHandler.onSuccess(v);
			}
		});

		
		// label adv 5
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);

		UiStyle.applyTextStyle(styleWidget, FontSize.XLARGE, FontWeight.NORMAL);
		// 2.2 line heights tall, e.g. a line height of 30 gives 66.
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight() * 2.2);
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_5);
		styleWidget.setTextColor2(UiStyle.getTextColor(TextStyle.LINK));
		
		
		// label adv 6
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.XLARGE, FontWeight.NORMAL);
		// Height is a fixed 8% of the container height rather than a line height, e.g. 600 gives
		// 48.
		styleWidget.setSize(containerWidth, containerHeight * 0.08);
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_6);
		styleWidget.setRowFlag();

		// label adv 7
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.XLARGE, FontWeight.NORMAL);
		
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight());
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_7);
		styleWidget.setRowFlag();
		
		// label adv 8
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.XLARGE, FontWeight.NORMAL);
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight());
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_8);
		styleWidget.setAlignment(3);
		

		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.XLARGE, FontWeight.NORMAL);
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight());
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_9);
		
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.LARGE, FontWeight.NORMAL);
		// 45% of the column width and one line tall, with a fixed text color.
		styleWidget.setSize(containerWidth * 0.45, styleWidget.getLineHeight());
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_10);
		styleWidget.setTextColor2(0xFFCDEF12);   
		
		
		styleWidget = factory.createAdvancedTextView();
		textLabels.addChild(styleWidget);
		UiStyle.applyTextStyle(styleWidget, FontSize.LARGE, FontWeight.NORMAL);
		styleWidget.setSize(containerWidth, styleWidget.getLineHeight());
		styleWidget.setTag(StateWidgetTest.LABEL_ADV_11);
		styleWidget.setAlignment(3);
		styleWidget.setTextColor2(0xFFFFFFFF);   

		// One bold label per FontSize with the same sample text; backgrounds alternate red for
		// even ordinals and green for odd ones, so neighbouring sizes stand apart. Only the width
		// is set, so the height is left to the widget.
		for (FontSize fs : FontSize.values()) {
			TextWidget testLabel = factory.createTextWidget();
			textLabels.addChild(testLabel);
			UiStyle.applyTextStyle(testLabel, fs, FontWeight.BOLD);
			testLabel.setWidth(containerWidth);
			testLabel.setText2("Abcf_1,µgqH");
			testLabel.setBackgroundColor(fs.ordinal() % 2 == 0 ? 0xffcc0000 : 0xff00cc00 );
		}
		
	}

	/**
	 * Adds one sample row: a tinted frame holding a text widget and a second frame sized to
	 * measureText's result, so the measured bounds can be compared with the drawn text.
	 */
	public final void addFontSampleRow(WidgetFactory factory, ContainerWidget layout, double rowHeight, FontSize fontSize) {
		double containerWidth;
		// containerWidth is assigned inside the call and then reused as the text width.
		Container sampleContainer = factory.createFrameContainer(containerWidth = layout.getWidth(), rowHeight);
		layout.addChild(sampleContainer);
		sampleContainer.setBackgroundColor(0x4000FF00);

		TextWidget textWidget = factory.createTextWidget();
		UiStyle.applyTextStyle(textWidget, fontSize, FontWeight.NORMAL);
		textWidget.setWidth(containerWidth);
		textWidget.setText2("Foo1234_yq°");
		textWidget.setBreakCharacter(16);

		// background showing the measured text bounds
		ViewWidget textWidget2;
		// Measured after the font, width and text are set, since each of them affects the result.
		Dimension textBounds = textWidget.measureText(factory);
		// The bounds frame is added to the row before the text widget.
		sampleContainer.addChild(textWidget2 = factory.createFrameContainer(textBounds.width, textBounds.height));
		textWidget2.setSize(textBounds.width, textBounds.height);
		textWidget2.setBackgroundColor(-R.anim.abc_fade_in);

		sampleContainer.addChild(textWidget);
		
		
		textWidget.setTextColor2(0xFFFFFF00);
		// Runs last, once both widgets are in sampleContainer, and positions the bounds frame
		// relative to the text widget with zero offset.
		textWidget2.attachBelow(textWidget, 0.0, true);
	}
	
	/**
	 * Adds six scale-to-fill twist images, each 5% of the container in each direction, then
	 * enables the panel layout to place them, e.g. 800 by 600 gives 40 by 30 images.
	 */
	public final void addTwistImages(WidgetFactory factory,
			double containerWidth, double containerHeight,
			PanelWidget container) {
		
		int imageCount = 6;
		for (int i = 0; i < imageCount; ++i) {
			IImageViewWidget image = factory.createImage("twist");
			container.addChild(image);
			image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			image.setSize(containerWidth * 0.05, containerHeight * 0.05);
		}
		container.setLayoutEnabled(true);
	}

	/**
	 * Ignores every property while there is no root widget. Four property ids are handled and the
	 * rest are ignored. Widget changes are posted to the dispatcher's handler and run later rather
	 * than inside this call; only url_link_handler is applied at once.
	 */
	@Override
	public void onPropertyChanged(String propertyId, Object value) {
		final ViewWidget root = getRootWidget();
		if (root != null) {
			// true gives the decorated progress bar orange sparkles and gives the value selector
			// red and yellow; false gives green and the blue and green colors that addMiscSection
			// set at creation.
			if ("progressStyleSwitch".equals(propertyId) && value instanceof Boolean) {
				getTaskDispatcher().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						// Lookups happen inside the posted task; widgets not in the tree, for
						// example before the misc tab has been built, come back null and are
						// skipped.
						ProgressBarWidget defaultBar = (ProgressBarWidget) root.findByTag(StateWidgetTest.PROGRESSBAR_MASKED_OVERLAYED_DECORATED_ORANGE);
						if (defaultBar != null) {
							ProgressBarWidget.ProgressColor color = ((Boolean) value).booleanValue() 
									? ProgressBarWidget.ProgressColor.ORANGE 
											: ProgressBarWidget.ProgressColor.GREEN;
							defaultBar.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_GLASS_SPARKLES, color);
						}
						ValueSelectorWidget vs3Widget = (ValueSelectorWidget) root.findByTag(StateWidgetTest.VALUESELECTOR_VALUE3);
						if (vs3Widget != null) {
							if (((Boolean) value).booleanValue())
								vs3Widget.setColors(0xFFFF0000, 0xFFFFFF00);
							else
								vs3Widget.setColors(0xFF0000FF, 0xFF00FF00);
						}
					}
				});
			} else if ("url_link_handler".equals(propertyId) && value instanceof SuccessCallback<?>) {
				// Stored for the link-span callbacks of addTextSamples, which read it each time a
				// link fires.
				urlLinkHandler = (SuccessCallback<String>) value;
			} else if ("property_start_end_spacing".equals(propertyId) && value instanceof LayoutContext) {
				getTaskDispatcher().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						if (value instanceof ContentHolder) {
							Content c = ((ContentHolder) value).getContent();
							
							// The content is cast to GameThumbsView, so this property must only
							// come with that screen's content.
							if (c != null) {
								// The layout is found from the content's id and a fixed view id;
								// padding, layout and gradient are applied only when that layout
								// exists.
								BoxLayout layout = (BoxLayout) ViewFinder.find(c.getId(), GameThumbsView.PARTICIPATING_GAMES_LIST_LAYOUT);
								GameThumbsView screen = (GameThumbsView) c;
								
								if (layout != null) {
									layout.setInnerPadding(UiStyle.getPadding(), UiStyle.getPadding());
									layout.setLayoutEnabled(true);
									screen.setShadingGradientName("game_thumb_list_light_gradient");
								}
							}
						} 
					}
				});
			} else if ("property_thumb_gradient".equals(propertyId) && value instanceof LayoutContext) {
				// Same holder and content checks as the previous branch, but only the gradient is
				// set, with no layout lookup.
				getTaskDispatcher().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						if (value instanceof ContentHolder) {
							Content c = ((ContentHolder) value).getContent();
							
							if (c != null) {
								GameThumbsView screen = (GameThumbsView) c;
								screen.setShadingGradientName("game_thumb_list_light_gradient");
							}
						} 
					}
				});
			}
		}
	}

	/**
	 * Adds one row holding a button labelled with the animation type and a small target image. The
	 * image gets a freshly generated tag, a bounce entry for that tag is registered on the
	 * animator, and clicking the button dispatches VISIBLE for the same tag.
	 */
	public final void addAnimButton(AnimationType type, ContainerWidget parent, ElementAnimator context, LayoutContext layoutContext) {
		
		final WidgetFactory factory = getDisplayManager();
		BoxLayout container = factory.createBoxLayout(Orientation.HORIZONTAL);
		container.setAlignment(BoxLayout.LayoutAlignment.CENTER);
		parent.addChild(container);
		// The row is 15% of the parent height, and the target image and the spacing are half of
		// that, e.g. 600 gives a 90-tall row and a 45 by 45 target.
		container.setSize(parent.getWidth(), parent.getHeight() * 0.15);
		
		final double width = container.getWidth();
		final double height = container.getHeight() * 0.5;
		
		container.setSpacing(height);
		
		ButtonWidget button = factory.createButton();
		container.addChild(button);
		
		String buttonText = type.toString();
		button.setText3(buttonText);
		button.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		button.setCornerRadius(9);
		button.setWidth(width * 0.3);
		
		IImageViewWidget animationTarget = factory.createImage("radiobtn_empty");
		container.addChild(animationTarget);
		animationTarget.setSize(height, height);
		// Captured by the click task and passed to addVisibleEntriesBounce, so both refer to the
		// same image.
		final int animationTargetId = IdGenerator.nextId();
		animationTarget.setTag(animationTargetId);
		animationTarget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		button.setOnClick(new Runnable() {

			@Override
			public void run() {
				context.dispatchEventAt(VisibilityState.VISIBLE, animationTargetId);
			}
		});
		
		ElementStateHelper.addVisibleEntriesBounce(context, new int[] { animationTargetId}, 10, type);
		container.setLayoutEnabled(true);
	}

	/**
	 * Wraps the button in a ColorFlashTask bound to this screen, whose task dispatcher schedules
	 * the later color reset.
	 */
	public final Runnable createColorFlashTask(final ButtonWidget button, final int highlightColor, final int defaultColor) {
		return new ColorFlashTask(this, button, highlightColor, defaultColor);
	}

	/**
	 * Creates a panel 35% of the container size with 10% margins and 2% item spacing and gap, e.g.
	 * 800 by 600 gives 280 by 210 with margins 80 and 60. It is added at its default position, so
	 * callers move it afterwards.
	 */
	public final PanelWidget createPanel(WidgetFactory factory,
			Container container, double containerWidth, double containerHeight, int gridColor, Orientation orientation) {
		PanelWidget panel = factory.createPanel(orientation);
		container.addChild(panel);
		panel.setBackgroundColor(gridColor);
		panel.setMargin(containerWidth * 0.1, containerHeight * 0.1);
		panel.setSize(containerWidth * 0.35, containerHeight * 0.35);
		panel.setItemSpacing(containerWidth * 0.02);
		panel.setGap(containerHeight * 0.02);
		panel.setCellGravity(0, 0x11);
		panel.setCellGravity(1, 0x23);
		panel.setCellGravity(2, 0x32);
		return panel;
	}

	/**
	 * Builds the screen root: a container for the model id, a square close button at the right
	 * edge, and a 12-item toolbar filling the rest. No section is built here; each tab's content
	 * is built when the toolbar binds that item. E.g. height 600 and width 1200 give a close
	 * button 39 wide at x 1161 and tabs 1161 / 12 = 96.75 wide.
	 */
	@Override
	public ViewWidget createWidget(Object modelId, LayoutContext initialState,
			final ViewState newState, final ElementAnimator context,
			Bounds2 desiredBounds) {
		
		final WidgetFactory factory = getDisplayManager();
		
		Container result = factory.addContainer(modelId);
		
		final double containerHeight = result.getHeight();
		final double containerWidth = result.getWidth();
		result.setBackgroundColor(0xFF550055);
		
			final double closeButtonWidth = containerHeight * 0.065;
			final double remainingWidth = containerWidth - closeButtonWidth;

			// The 12 here must match the count passed to createToolbarWidget and the switch cases
			// 0 to 11; change all of them together.
			final double itemWidth = remainingWidth / 12;

			ButtonWidget closeButton = factory.createButton();
			result.addChild(closeButton);
			closeButton.setTag(StateWidgetTest.BUTTON_CLOSE);
			// The close button sits exactly where the remaining width ends, flush with the right
			// edge.
			closeButton.setX(remainingWidth);
			closeButton.setSize(closeButtonWidth, closeButtonWidth);
			closeButton.setBackgroundColor(0xFFFF0000);
			closeButton.setTextGravity(3);
			closeButton.setBreakCharacter(32);
			closeButton.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
			closeButton.setTextColor3(0xFFFFFFFF);
			
			
			final ToolbarWidget toolbar = factory.createToolbarWidget(12);
			result.addChild(toolbar);
			toolbar.setSide(ToolbarWidget.ToolbarPosition.TOP);
			toolbar.setItemSize(closeButtonWidth);
			// The toolbar is as tall as the container and as wide as the container minus the close
			// button.
			toolbar.setSize(containerWidth - closeButton.getWidth(), containerHeight);
			
			// each toolbar tab builds its own test section
			toolbar.attach(new ToolbarItemCallback() {
				
				// Called once per tab index. It places the tab at index * itemWidth and builds
				// that tab's section into parent. An index outside 0 to 11 gets the styling but no
				// section and no text.
				@Override
				public void bindItem(int index, CheckboxWidget item, Container parent) {
					item.setWidth(itemWidth);
					item.setX(index * itemWidth);
					item.setBackgroundColor(0xFF000000);
					item.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
					switch (index) {
					case 0: 
						addMiscSection(factory, parent);
						item.setText4("Misc");
						break;
					case 1:
						addShadowSamples(factory, parent);
						item.setText4("Shadow/Outline");
						break;
					case 2:
						addStyleSamples(factory, parent);
						item.setText4("Styles");
						break;
					case 3:
						addMeasuringSamples(factory, parent);
						item.setText4("Text Measuring");
						break;
					case 4: 
						buildHierarchySection(factory, parent);
						item.setText4("Hierarchy");
						break;	
					case 5: {
						// The input tab builds its fields inside a full-size container created
						// with the third argument true, rather than directly in parent.
						Container isp = factory.createContainer(parent.getWidth(), parent.getHeight(), true);
						parent.addChild(isp);
						buildInputSection(factory, isp);
						item.setText4("Inputfield");
						} break;	
					case 6: 
						buildListSection(factory, parent);
						item.setText4("lists");
						break;
					case 7:
						buildGridSection(factory, parent);
						item.setText4("grid");
						break;
					case 8:
						buildClickSection(factory, parent);
						item.setText4("click");
						break;
					case 9:
						buildAnimSection(factory, parent, context, initialState);	
						item.setText4("anims");
						break;
					case 10:
						buildThumbSection(factory, parent, context, initialState);	
						item.setText4("Thumbs");
						break;
					case 11: 
						buildAudioSection(factory, parent, context, initialState);	
						item.setText4("Audio");
						break;	
					}
				}

				
			});
			
		return result;

	}
	/**
	 * Set through the url_link_handler property and null until then; link clicks are dropped while
	 * it is null.
	 */
	public SuccessCallback<String> urlLinkHandler;
	
	/**
	 * Builds the misc tab from a unit of a tenth of the box width: a scrolling column of a value
	 * selector and progress bar variants, two buttons to its right, four truncation labels, and a
	 * scrolling list of formatted dates between the buttons and the labels.
	 */
	public void addMiscSection(WidgetFactory factory, Container box) {
	
		double containerWidth = box.getWidth();
		double containerHeight = box.getHeight();
		
		// The cast truncates, e.g. width 1005 gives 100; the column is 3 units wide and 6 units
		// tall, and the bars are 2 units wide.
		int sectionBaseSize = (int) (containerWidth * 0.1);

		ScrollLayout scrollLayout = factory.createScrollLayout(false);
		box.addChild(scrollLayout);
		scrollLayout.setBounds(new Bounds2(0, 0, 3 * sectionBaseSize, containerHeight));

		
		BoxLayout verticalLayout = factory.createBoxLayout(Orientation.VERTICAL);
		scrollLayout.addChild(verticalLayout);
		verticalLayout.setBounds(new Bounds2(0, 0, 3 * sectionBaseSize, sectionBaseSize * 6));
		verticalLayout.setBackgroundColor(0x40FFFF00);
		verticalLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);
		verticalLayout.setWrapContent(true);
		verticalLayout.setSpacing(sectionBaseSize * 0.1);
		
		ValueSelectorWidget defaultValueSelector = factory.createValueSelector();
		verticalLayout.addChild(defaultValueSelector);
		defaultValueSelector.setBounds(new Bounds2(0, 0, 2* sectionBaseSize, sectionBaseSize * 0.8));		
		defaultValueSelector.setPreferredSize(190, 170);
		defaultValueSelector.setItemCount(50);
		defaultValueSelector.setAnimationSpeed(0.5);
		defaultValueSelector.setColors(0xFF0000FF, 0xFF00FF00);
		defaultValueSelector.setIndicator(0.125, 0xFF00FF00);
		// onPropertyChanged recolors this selector by this tag; the colors set above are the ones
		// its false branch restores.
		defaultValueSelector.setTag(StateWidgetTest.VALUESELECTOR_VALUE3);
		defaultValueSelector.setBackgroundColor(0x40FF0000);
		
		
		ProgressBarWidget defaultProgressBar = factory.createProgressBar();
		verticalLayout.addChild(defaultProgressBar);
		defaultProgressBar.setTag(StateWidgetTest.PROGRESSBAR_DEFAULT);
		defaultProgressBar.setBounds(new Bounds2(0, 0, 2* sectionBaseSize, sectionBaseSize * 0.3));
		defaultProgressBar.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		defaultProgressBar.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		defaultProgressBar.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		

		// ProgressBar orange
		ProgressBarWidget progressBar = factory.createProgressBar();
		verticalLayout.addChild(progressBar);
		progressBar.setTag(StateWidgetTest.PROGRESSBAR_DEFAULT_ORANGE);
		progressBar.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.3));
		progressBar.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBar.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBar.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBar.setStyle(ProgressBarWidget.ProgressStyle.DEFAULT, ProgressBarWidget.ProgressColor.ORANGE);

		// ProgressBar orientation
		ProgressBarWidget progressBarOrientation;
		progressBarOrientation = factory.createProgressBar();
		verticalLayout.addChild(progressBarOrientation);
		progressBarOrientation.setTag(StateWidgetTest.PROGRESSBAR_DEFAULT_LEFT);
		progressBarOrientation.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.3));
		progressBarOrientation.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarOrientation.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarOrientation.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarOrientation.setAlignment(ProgressBarWidget.ProgressAlignment.LEFT);
		
		progressBarOrientation = factory.createProgressBar();
		verticalLayout.addChild(progressBarOrientation);
		progressBarOrientation.setTag(StateWidgetTest.PROGRESSBAR_DEFAULT_RIGHT);
		progressBarOrientation.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.3));
		progressBarOrientation.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarOrientation.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarOrientation.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarOrientation.setAlignment(ProgressBarWidget.ProgressAlignment.RIGHT);

		
		ProgressBarWidget progressBar2 = factory.createProgressBar();
		verticalLayout.addChild(progressBar2);
		progressBar2.setTag(StateWidgetTest.PROGRESSBAR_MASKED);
		progressBar2.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.2));
		progressBar2.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBar2.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_BLUE, ProgressBarWidget.ProgressColor.GREEN);
		progressBar2.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBar2.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBar2.setAnimated(true);
	
		ProgressBarWidget progressbar_masked_orange = factory.createProgressBar();
		verticalLayout.addChild(progressbar_masked_orange);
		progressbar_masked_orange.setTag(StateWidgetTest.PROGRESSBAR_MASKED_ORANGE);
		progressbar_masked_orange.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.2));
		progressbar_masked_orange.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressbar_masked_orange.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_BLUE, ProgressBarWidget.ProgressColor.ORANGE);
		progressbar_masked_orange.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressbar_masked_orange.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		
		ProgressBarWidget progressbar_masked_yellow = factory.createProgressBar();
		verticalLayout.addChild(progressbar_masked_yellow);
		progressbar_masked_yellow.setTag(StateWidgetTest.PROGRESSBAR_MASKED_YELLOW);
		progressbar_masked_yellow.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.2));
		progressbar_masked_yellow.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressbar_masked_yellow.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_BROWN, ProgressBarWidget.ProgressColor.YELLOW);
		progressbar_masked_yellow.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressbar_masked_yellow.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		
		
		
		ProgressBarWidget progressBarCutted = factory.createProgressBar();
		verticalLayout.addChild(progressBarCutted);
		progressBarCutted.setTag(StateWidgetTest.PROGRESSBAR_CUT_LARGE);
		progressBarCutted.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.5));
		progressBarCutted.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarCutted.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_BROWN, ProgressBarWidget.ProgressColor.GREEN);
		progressBarCutted.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarCutted.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarCutted.setRounded(true);
		progressBarCutted.setAnimated(false);

		progressBarCutted = factory.createProgressBar();
		verticalLayout.addChild(progressBarCutted);
		progressBarCutted.setTag(StateWidgetTest.PROGRESSBAR_CUT_SMALL);
		progressBarCutted.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.2));
		progressBarCutted.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarCutted.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_BROWN, ProgressBarWidget.ProgressColor.GREEN);
		progressBarCutted.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarCutted.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarCutted.setRounded(true);
		progressBarCutted.setAnimated(false);
		
		ProgressBarWidget progressBarOverlayed = factory.createProgressBar();
		verticalLayout.addChild(progressBarOverlayed);
		progressBarOverlayed.setTag(StateWidgetTest.PROGRESSBAR_MASKED_OVERLAYED);
		progressBarOverlayed.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.35));
		progressBarOverlayed.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarOverlayed.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_GLASS, ProgressBarWidget.ProgressColor.GREEN);
		progressBarOverlayed.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarOverlayed.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarOverlayed.setAlignment(ProgressBarWidget.ProgressAlignment.LEFT);
		progressBarOverlayed.setAnimated(true);
		
		progressBarOverlayed = factory.createProgressBar();
		verticalLayout.addChild(progressBarOverlayed);
		progressBarOverlayed.setTag(StateWidgetTest.PROGRESSBAR_MASKED_OVERLAYED_ORANGE);
		progressBarOverlayed.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.35));
		progressBarOverlayed.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarOverlayed.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_GLASS, ProgressBarWidget.ProgressColor.ORANGE);
		progressBarOverlayed.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarOverlayed.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarOverlayed.setAlignment(ProgressBarWidget.ProgressAlignment.LEFT);
		
		progressBarOverlayed = factory.createProgressBar();
		verticalLayout.addChild(progressBarOverlayed);
		progressBarOverlayed.setTag(StateWidgetTest.PROGRESSBAR_MASKED_OVERLAYED_DECORATED);
		progressBarOverlayed.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.35));
		progressBarOverlayed.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarOverlayed.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_GLASS_SPARKLES, ProgressBarWidget.ProgressColor.GREEN);
		progressBarOverlayed.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarOverlayed.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarOverlayed.setAlignment(ProgressBarWidget.ProgressAlignment.RIGHT);
		
		progressBarOverlayed = factory.createProgressBar();
		verticalLayout.addChild(progressBarOverlayed);
		// onPropertyChanged restyles this bar by this tag, switching between orange and green
		// sparkles.
		progressBarOverlayed.setTag(StateWidgetTest.PROGRESSBAR_MASKED_OVERLAYED_DECORATED_ORANGE);
		progressBarOverlayed.setBounds(new Bounds2(0, sectionBaseSize, 2* sectionBaseSize, sectionBaseSize * 0.35));
		progressBarOverlayed.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		progressBarOverlayed.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_GLASS_SPARKLES, ProgressBarWidget.ProgressColor.ORANGE);
		progressBarOverlayed.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		progressBarOverlayed.setTextColor(UiStyle.getTextColor(TextStyle.TEXT));
		progressBarOverlayed.setAlignment(ProgressBarWidget.ProgressAlignment.CENTER);
		progressBarOverlayed.setAnimated(true);
		
		verticalLayout.setLayoutEnabled(false);
		
		// The buttons start right of the column plus padding; getRight is read after the column's
		// bounds were set.
		double buttonX = verticalLayout.getRight() + UiStyle.getPadding();
		ButtonWidget longPressButton = factory.createButton();
		box.addChild(longPressButton);
		UiStyle.applyButtonStyle(longPressButton, 9);
		longPressButton.setTag(StateWidgetTest.BUTTON_LONGPRESS);
		longPressButton.setWidth(0.15 * containerWidth);
		longPressButton.setLayoutPosition(buttonX, verticalLayout.getY() + UiStyle.getSpacing(), 17);
		
		ButtonWidget secondButton = factory.createButton();
		box.addChild(secondButton);
		UiStyle.applyButtonStyle(secondButton, 8);
		secondButton.setWidth(longPressButton.getWidth());
		// The second button is attached to the first with spacing, then its x is copied so both
		// share a left edge.
		secondButton.attachTo(longPressButton, UiStyle.getSpacing(), true);
		secondButton.setX(longPressButton.getX());
		
		// labels showing the different truncation modes
		double labelWidth = containerWidth * 0.2;
		double labelHeight = containerHeight * 0.1;
		// The font is 80% of the label height so one line fits, e.g. height 600 gives 60-tall
		// labels with a 48 font.
		float labelFontSize = (float) (0.08 * containerHeight);
		
		// Four labels show the same long text with End, Middle, Begin and None ellipsizing on one
		// line each; they are stacked by setting each y to the previous label's bottom.
		TextWidget endLabel = factory.createTextWidget();
		box.addChild(endLabel);
		endLabel.setSize(labelWidth, labelHeight);
		endLabel.setFont(UiStyle.getFontName(FontWeight.NORMAL), labelFontSize);
		endLabel.setText2("Abcdefghijklmnoppqrstuvw");
		endLabel.setEllipsize(TextWidget.TextEllipsize.End);
		endLabel.setMaxLines(1);
		endLabel.setPadding(0.0);
		endLabel.setBackgroundColor(0x80FFCC00);
		endLabel.setY(0.0);
		
		TextWidget middleLabel = factory.createTextWidget();
		box.addChild(middleLabel);
		middleLabel.setSize(labelWidth, labelHeight);
		middleLabel.setFont(UiStyle.getFontName(FontWeight.NORMAL), labelFontSize);
		middleLabel.setText2("Abcdefghijklmnoppqrstuvw");
		middleLabel.setEllipsize(TextWidget.TextEllipsize.Middle);
		middleLabel.setMaxLines(1);
		middleLabel.setPadding(0.0);
		middleLabel.setBackgroundColor(0x80FFCC00);
		middleLabel.setY(endLabel.getBottom());
		
		TextWidget beginLabel = factory.createTextWidget();
		box.addChild(beginLabel);
		beginLabel.setSize(labelWidth, labelHeight);
		beginLabel.setFont(UiStyle.getFontName(FontWeight.NORMAL), labelFontSize);
		beginLabel.setText2("Abcdefghijklmnoppqrstuvw");
		beginLabel.setEllipsize(TextWidget.TextEllipsize.Begin);
		beginLabel.setMaxLines(1);
		beginLabel.setPadding(0.0);
		beginLabel.setBackgroundColor(0x80FFCC00);
		beginLabel.setY(middleLabel.getBottom());
		
		TextWidget noneLabel = factory.createTextWidget();
		box.addChild(noneLabel);
		noneLabel.setSize(labelWidth, labelHeight);
		noneLabel.setFont(UiStyle.getFontName(FontWeight.NORMAL), labelFontSize);
		noneLabel.setText2("Abcdefghijklmnoppqrstuvw");
		noneLabel.setEllipsize(TextWidget.TextEllipsize.None);
		noneLabel.setMaxLines(1);
		noneLabel.setPadding(0.0);
		noneLabel.setBackgroundColor(0x80FFCC00);
		noneLabel.setY(beginLabel.getBottom());
		
		// date formatting samples
		ScrollLayout dateScroll = factory.createScrollLayout(false);
		box.addChild(dateScroll);
		dateScroll.setBackgroundColor(0xFF007800);
		// The scroll view is attached beside the second button first; its width then runs from its
		// resulting x to the truncation labels' x minus padding, so the attach call must stay
		// before setSize.
		dateScroll.attachLeftTo(secondButton, UiStyle.getPadding(), true);
		dateScroll.setSize(endLabel.getX() - UiStyle.getPadding() - dateScroll.getX(), containerHeight);
		
		Date date = new Date();
		int textColor = UiStyle.getTextColor(TextStyle.TEXT);
		// Each add call returns the bottom of the line it added, which becomes the next line's y.
		double y = addFormattedDate(dateScroll, 0.0, date, DateFormatStyle.SHORT, DateFormatStyle.SHORT, textColor);
		y = addFormattedDate(dateScroll, y, date, DateFormatStyle.MEDIUM, DateFormatStyle.MEDIUM, textColor);
		y = addFormattedDate(dateScroll, y, date, DateFormatStyle.LONG, DateFormatStyle.LONG, textColor);
		y = addFormattedDate(dateScroll, y, date, DateFormatStyle.FULL, DateFormatStyle.FULL, textColor);
		y = addDatePattern(dateScroll, y, date, "yyyy-MM-dd", textColor);
		// Each stamp is shown twice: with clickable false it is parsed by parseDate and shown in
		// TEXT color, with true by parseDateUtc in LINK color.
		y = addDateLine(dateScroll, y, "2020-08-23T22:03:00Z", "yyyy-MM-dd'T'HH:mm:ss'Z'", DateFormatStyle.MEDIUM, DateFormatStyle.SHORT, false);
		y = addDateLine(dateScroll, y, "2020-08-23T22:03:00Z", "yyyy-MM-dd'T'HH:mm:ss'Z'", DateFormatStyle.MEDIUM, DateFormatStyle.SHORT, true);
		y = addDateLine(dateScroll, y, "2020-09-30T08:05:05Z", "yyyy-MM-dd'T'HH:mm:ss'Z'", DateFormatStyle.LONG, DateFormatStyle.MEDIUM, false);
		y = addDateLine(dateScroll, y, "2020-09-30T08:05:05Z", "yyyy-MM-dd'T'HH:mm:ss'Z'", DateFormatStyle.LONG, DateFormatStyle.MEDIUM, true);
		y = addDateTimeLine(dateScroll, y, "2018-02-09T14:59:18.18Z", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
		addDateTimeLine(dateScroll, y, "2018-02-09T14:59:18.18Z", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
	}
	/**
	 * Adds a pangram row one tenth of the container height with the font at 80% of that row, e.g.
	 * height 600 gives a 60 row and a 48 font, and returns it so the caller can add an outline or
	 * shadow.
	 */
	public final TextStyleRenderer createShadowText(WidgetFactory factory,
			double containerWidth, double containerHeight, BoxLayout layout) {
		
		TextStyleRenderer text = factory.createAdvancedTextView();
		layout.addChild(text);
		text.setSize(containerWidth, containerHeight * 0.1);
		text.setFont(UiStyle.getFontName(FontWeight.NORMAL), (float) (containerHeight * 0.08));
		text.setAlignment(3);
		text.setBreakCharacter(' ');
		text.setTextColor2(0xFF888800);
		text.setText2("The quick brown fox jumps over the lazy dog");
		return text;
	}
	
	/**
	 * Adds a tinted row frame holding a label sized by the chosen mode: ALL calls sizeToFit, WIDTH
	 * fits the width and forces rowHeight, and HEIGHT sets the row flag and the parent's width.
	 * Sizing happens before the label is added to the frame, and any other mode value leaves the
	 * default size.
	 */
	public final void addMeasuredLabel(WidgetFactory factory, ContainerWidget parent, double rowHeight,
			FontSize fontSize, String text, int sizeToFit) {
		Container labelContainer = factory.createFrameContainer(parent.getWidth(), rowHeight);
		parent.addChild(labelContainer);
		labelContainer.setBackgroundColor(0x4000FF00);
		
		TextWidget label = factory.createTextWidget();
		UiStyle.applyTextStyle(label, fontSize, FontWeight.NORMAL);
		label.setText2(text);
		switch (sizeToFit) {
		case SIZETOFIT_ALL:
			label.sizeToFit();
			break;
		case SIZETOFIT_WIDTH:
			label.sizeToFitWidth();
			label.setHeight(rowHeight);
			break;
		case SIZETOFIT_HEIGHT:
			label.setRowFlag();
			label.setWidth(parent.getWidth());
			break;
		}
		labelContainer.addChild(label);
		label.setTextColor2(0xFFFFFF00);
		label.setBackgroundColor(0xFFFF0000);
	}

	/**
	 * Tests adding and removing children. Three buttons in a row act on a vertical column below
	 * them; two click-test groups and a side frame are then chained off the remove-all button.
	 */
	public final void buildHierarchySection(WidgetFactory factory, final Container parent) {
		

		ButtonWidget addViewButton;
		ButtonWidget removeViewButton;
		ButtonWidget removeAllViewsButton;

		double width = parent.getWidth();
		double height = parent.getHeight();
		
		BoxLayout buttons = factory.createBoxLayout(Orientation.HORIZONTAL);
		parent.addChild(buttons);

		addViewButton = factory.createButton();
		buttons.addChild(addViewButton);
		addViewButton.setText3("Add View");
		UiStyle.applyButtonStyle(addViewButton, 8);
		addViewButton.setWidth(width * 0.2);

		removeViewButton = factory.createButton();
		buttons.addChild(removeViewButton);
		removeViewButton.setText3("Remove View");
		UiStyle.applyButtonStyle(removeViewButton, 9);
		removeViewButton.setWidth(width * 0.2);
		
		removeAllViewsButton = factory.createButton();
		buttons.addChild(removeAllViewsButton);
		removeAllViewsButton.setText3("Remove all views");
		UiStyle.applyButtonStyle(removeAllViewsButton, 7);
		removeAllViewsButton.setWidth(width * 0.2);
		
		// The row height is read from the first button after its style is applied; the column
		// starts below it and fills the rest, e.g. height 600 and a 50-tall button give a 550-tall
		// column at y 50.
		double buttonsHeight = addViewButton.getHeight();
		buttons.setHeight(buttonsHeight);
	
		buttons.setLayoutEnabled(true);
		
		final BoxLayout column = factory.createBoxLayout(Orientation.VERTICAL);
		parent.addChild(column);
		column.setSize(width, height - buttonsHeight);
		column.setY(buttonsHeight);
		
		addViewButton.setOnClick(new Runnable() {
			// A counter owned by this click task, so new lines read "line: 0", "line: 1" and so
			// on; remove-all does not reset it.
			public int n = 0;
			
			@Override
			public void run() {
				TextWidget aw = factory.createTextWidget();
				column.addChild(aw);
				aw.setText2("line: "+n);
				++n;
				UiStyle.applyFontSize(aw, FontSize.NORMAL);
				aw.setWidth(width);
				
				
				column.setLayoutEnabled(false);
			}
		});
		
		removeAllViewsButton.setOnClick(new Runnable() {

			@Override
			public void run() {
				column.clearChildren();
			
			}
		});
		
		removeViewButton.setOnClick(new Runnable() {
			
			@Override
			public void run() {
				
				List<ViewWidget> children = column.getChildren();
				// The count is taken before removal. Even counts use column.removeChild and odd
				// counts child.removeFromParent, so repeated clicks alternate between the two
				// removal paths; an empty column is left alone.
				int count = children.size();
				if (children.size() > 0) {
					ViewWidget child = children.get(children.size() - 1);
					if (count % 2 == 0) 
						column.removeChild(child);
					else
						child.removeFromParent();
				}
				
			}
		});
		
		// The first group is attached to the remove-all button; the second is attached to the
		// button frame that addClickButtons returned for the first.
		ViewWidget containerTop = addClickButtons(factory, parent, width, height, removeAllViewsButton, "BG Clickable", false);
		ViewWidget containerMiddle = addClickButtons(factory, parent, width, height, containerTop, "BG Not Clickable", true);

		double w = width * 0.1;
		double h = 0.6 * height;
		Container side = factory.createFrameContainer(w, h);
		parent.addChild(side);
		side.setBackgroundColor(0x8000FF00);
		// The side frame is attached to the second group and then takes its x, so both share a
		// left edge.
		side.attachTo(containerMiddle, 0, true);
		side.setX(containerMiddle.getX());
		
		Container box = factory.createFrameContainer(0.05 * width, 0.3 * height);
		side.addChild(box);
		box.setBackgroundColor(0x800000FF);
		box.setRotation(0);
		
		ButtonWidget button = factory.createButton();
		box.addChild(button);
		button.setSize(width * 0.02, height * 0.1);
		button.setRotation(0);
		button.setPadding(0);
		button.setFont(UiStyle.getFontName(FontWeight.BOLD), UiStyle.getFontSize(FontSize.NORMAL));
		UiStyle.applyButtonStyle(button, 12);
	}

	/**
	 * Builds a red tile button that flashes yellow on click, overlapped by a green frame holding a
	 * content frame with a caption and two blue buttons that flash white. gatherRoots,
	 * firstClickable and secondClickable choose the setVisible2 values and the "clickable" or "not
	 * clickable" texts.
	 */
	public final void addClickableTile(WidgetFactory factory, Container parent,
			boolean gatherRoots, boolean firstClickable, boolean secondClickable,
			Bounds2 bounds) {
	
		double width = bounds.width;
		double height = bounds.height;
		double x = bounds.x;
		double y = bounds.y;
		
		ButtonWidget outerView;
		outerView = factory.createButton();
		parent.addChild(outerView);
		outerView.setBounds(bounds);
		outerView.setVisible2(true);
		outerView.setBackgroundColor(0xFFFF0000);
		
		Runnable highlightTask = createColorFlashTask(outerView, 0xFFFFFF00, 0xFFFF0000);
		
		outerView.setOnClick(highlightTask);
		double innerWidth = 0.8 * width;
		Container containerMiddle = factory.createFrameContainer(innerWidth, height);
		parent.addChild(containerMiddle);
		// E.g. a 400 by 300 tile at 0,0 puts this 320-wide frame at 80,15.
		containerMiddle.setPosition(x + width * 0.2, y + height * 0.05);
		containerMiddle.setBackgroundColor(0x8000FF00);
		if ( gatherRoots )
			containerMiddle.setVisible2(true);
		
		Container containerContent = factory.createFrameContainer(innerWidth, height);
		containerMiddle.addChild(containerContent);
		containerContent.setPosition(0, 0);
		// The content frame's setVisible2 is false for every flag combination.
		containerContent.setVisible2(false);
		
		
		TextWidget textWidget = factory.createTextWidget();
		containerContent.addChild(textWidget);
		textWidget.setSize(width, height * 0.1);
		textWidget.setSingleLine();
		textWidget.setAutoSize();
		textWidget.setText2(gatherRoots ? "clickable" : "not clickable");
		textWidget.setAlignment(3);
		textWidget.setBreakCharacter(' ');
		textWidget.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		textWidget.setTextColor2(UiStyle.getTextColor(TextStyle.TEXT));
		
		double contentWidth = containerContent.getWidth();
		ButtonWidget button1;
		button1 = factory.createButton();
		containerContent.addChild(button1);
		// Rectangles are fractions of the content width and tile height, e.g. content 320 and
		// height 300 give button1 at 80,30 sized 160 by 30 and button2 at 80,180 sized 160 by 90.
		button1.setBounds(new Bounds2(contentWidth * 0.25, height * 0.1, contentWidth * 0.5, height * 0.1));
		button1.setOnClick(createColorFlashTask(button1, 0xFFFFFFFF, 0xFF0000CC));
		button1.setVisible2(firstClickable);
		button1.setText3(firstClickable ? "clickable" : "not clickable");
		button1.setBackgroundColor(0xFF0000CC);
		
		ButtonWidget button2;
		button2 = factory.createButton();
		containerContent.addChild(button2);
		button2.setBounds(new Bounds2(contentWidth * 0.25, height * 0.6, contentWidth * 0.5,height * 0.3));
		button2.setOnClick(createColorFlashTask(button2, 0xFFFFFFFF, 0xFF0000CC));
		button2.setVisible2(secondClickable);
		button2.setText3(secondClickable ? "clickable" : "not clickable");
		button2.setBackgroundColor(0xFF0000CC);
	}
	
	/**
	 * Stacks one animation row for each of the five listed types in a full-size vertical layout,
	 * enabled after all rows are added.
	 */
	public final void buildAnimSection(WidgetFactory factory, Container parent, ElementAnimator context, LayoutContext layoutContext) {
		final BoxLayout sizeToFitItems = factory.createBoxLayout(Orientation.VERTICAL);
		parent.addChild(sizeToFitItems);
		sizeToFitItems.setSize(parent.getWidth(), parent.getHeight());
		
		addAnimButton(AnimationType.BOUNCE_SCALE_ZERO_TO_ONE, sizeToFitItems, context, layoutContext);
		addAnimButton(AnimationType.FADE_IN, sizeToFitItems, context, layoutContext);
		addAnimButton(AnimationType.SCALE_TO_TWO_AND_FADE_OUT, sizeToFitItems, context, layoutContext);
		addAnimButton(AnimationType.SCALE_TWO_TO_ONE, sizeToFitItems, context, layoutContext);
		addAnimButton(AnimationType.SCALE_ZERO_TO_ONE, sizeToFitItems, context, layoutContext);

		sizeToFitItems.setLayoutEnabled(true);
		
	}

	/**
	 * Adds play, stop and sound buttons, each a quarter of the layout width and told apart only by
	 * tag; no click handler is set here.
	 */
	public final void buildAudioSection(WidgetFactory factory,
			Container parent, ElementAnimator context,
			LayoutContext layoutContext) {
		final BoxLayout sizeToFitItems = factory.createBoxLayout(Orientation.VERTICAL);
		parent.addChild(sizeToFitItems);
		sizeToFitItems.setSize(parent.getWidth(), parent.getHeight());
		sizeToFitItems.setSpacing(UiStyle.getSpacing() * 2);
		

		ButtonWidget playButton = factory.createButton();
		sizeToFitItems.addChild(playButton);
		UiStyle.applyButtonStyle(playButton, 9);
		playButton.setTag(StateWidgetTest.BUTTON_MUSIC_PLAY);
		playButton.setWidth(sizeToFitItems.getWidth() / 4);

		ButtonWidget button;
		button = factory.createButton();
		sizeToFitItems.addChild(button);
		UiStyle.applyButtonStyle(button, 9);
		button.setTag(StateWidgetTest.BUTTON_MUSIC_STOP);
		button.setWidth(playButton.getWidth());
		
		button = factory.createButton();
		sizeToFitItems.addChild(button);
		UiStyle.applyButtonStyle(button, 9);
		button.setTag(StateWidgetTest.BUTTON_SOUND);
		button.setWidth(playButton.getWidth());
		
		sizeToFitItems.setLayoutEnabled(true);
	}

	/**
	 * Reads data as style and label pairs and adds an enabled and a disabled button for each; only
	 * the enabled one shows a dialog when clicked. The array must have an even length, otherwise
	 * data[i++] runs past the end.
	 */
	public final void addStyleButtons(WidgetFactory factory, BoxLayout parent,
			double containerWidth, double containerHeight) {
		
		// pairs of button style and label
		Object [] data = new Object[] {
			0,  "STYLE_NONE",
			3,	"STYLE_TRANSPARENT",
			4, 	"STYLE_BLACK",
			5,  "STYLE_ORANGE_SMALL",
			7,  "STYLE_ROUNDED_RED",
			8,  "STYLE_ROUNDED_GREEN",
			9,  "STYLE_ROUNDED_BLUE",
			10, "STYLE_DROPDOWN",
			11, "STYLE_BIG_GREEN",
			12, "STYLE_BIG_BLUE"
		};
		
		// i advances twice per pass inside the body, not in the loop header.
		for (int i = 0; i < data.length;) {
			int style = (int) data[i++];
			String label = (String) data[i++];
			
			ButtonWidget e1 = addStyledButton(factory, parent, containerWidth, style, label + "-enabled");
			e1.setOnClick(new Runnable() {
				
				@Override
				public void run() {
					DialogFactory.newDialog().setMessage("clicked").setButton("ok", -1).show();
				}
			});
			ButtonWidget e2 = addStyledButton(factory, parent, containerWidth, style, label + "-disabled");
			e2.setEnabled(false);
		}
	}

	/**
	 * Applies the style, then sets the width and label, and returns the button so callers can
	 * attach a handler or disable it.
	 */
	public final ButtonWidget addStyledButton(WidgetFactory factory, BoxLayout box, double containerWidth,
			int style, String label) {
		ButtonWidget button = factory.createButton();
		UiStyle.applyButtonStyle(button, style);
		box.addChild(button);
		button.setWidth(containerWidth);
		button.setText3(label);
		return button;
	}

	/**
	 * Places two tiles side by side, each 45% of the section in both directions; the left one
	 * marks only its first inner button clickable, and the right one sets gatherRoots and marks
	 * the second button clickable.
	 */
	public final void buildClickSection(WidgetFactory factory,
			Container parent) {	

		double containerWidth = parent.getWidth();
		double containerHeight = parent.getHeight();
		
		addClickableTile(factory, parent, false, true, false, new Bounds2(0, 0, containerWidth * 0.45, containerHeight * 0.45));
		
		addClickableTile(factory, parent, true, false, true, new Bounds2(containerWidth * 0.5, 0, containerWidth * 0.45, containerHeight * 0.45));
	}
	
	/**
	 * Lays out four empty frames carrying the thumb element ids, sized from the placeholder
	 * image's aspect ratio: a full-height column at the left, a horizontal strip to its right, a
	 * grid two thumbs wide under the strip, and one single thumb beside the grid. The image widget
	 * is only read for its size and is not added.
	 */
	public final void buildThumbSection(WidgetFactory factory,
			Container parent, ElementAnimator context,
			LayoutContext layoutContext) {

		IImageViewWidget imageWidget = factory.createImage("game_preview_icon_placeholder");
		Dimension imageDim = imageWidget.getImage();
		
		// The aspect ratio times 18% of the scale gives the thumb width, e.g. a 200 by 100 image
		// and scale 1000 give height 180 and width 360.
		double deviceScaleFactor = imageDim.width / imageDim.height;
		double gridHeight = UiStyle.getScale() * 0.18;
		double deviceWidth = deviceScaleFactor * gridHeight;
		
		ViewWidget gridThumbs = factory.createFrameContainer(deviceWidth, parent.getHeight());
		parent.addChild(gridThumbs);
		gridThumbs.setX(0);
		gridThumbs.setY(0);
		gridThumbs.setId(AppStateRouter.UiElementIds.GAME_THUMBS_VERTICAL);
		
		ViewWidget horizontalThumbs = factory.createFrameContainer(parent.getWidth() - gridThumbs.getRight() - UiStyle.getPadding(), gridHeight);
		
		parent.addChild(horizontalThumbs);
		horizontalThumbs.setX(gridThumbs.getRight() + UiStyle.getPadding());
		horizontalThumbs.setY(0);
		horizontalThumbs.setId(AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL);
		
		
		// Two thumbs wide plus one spacing, minus 1, and as tall as the space left under the strip
		// after padding.
		ViewWidget verticalThumbs = factory.createFrameContainer(2.0 * deviceWidth + UiStyle.getSpacing() - 1 , parent.getHeight() - UiStyle.getPadding() - horizontalThumbs.getBottom());
		
		parent.addChild(verticalThumbs);
		verticalThumbs.setX(gridThumbs.getRight() + UiStyle.getPadding());
		verticalThumbs.setY(horizontalThumbs.getBottom() + UiStyle.getPadding());
		verticalThumbs.setId(AppStateRouter.UiElementIds.GAME_THUMBS_GRID);
		
		ViewWidget singleThumb = factory.createFrameContainer(deviceWidth, gridHeight);
		
		parent.addChild(singleThumb);
		singleThumb.setX(verticalThumbs.getRight() + UiStyle.getPadding());
		singleThumb.setY(horizontalThumbs.getBottom() + UiStyle.getPadding());
		singleThumb.setId(AppStateRouter.UiElementIds.GAME_THUMBS_SINGLE);
	}
		
	
	/**
	 * Places vertical and horizontal image panels in the left column and two list-backed panels to
	 * their right; each list widget is created with a panel's tag.
	 */
	public final void buildGridSection(WidgetFactory factory, Container parent) {
		double width = parent.getWidth();
		double height = parent.getHeight();
		
		PanelWidget verticalPanel = createPanel(factory, parent, width, height, -R.anim.abc_fade_in, Orientation.VERTICAL);
		addTwistImages(factory, width, height, verticalPanel);
		
		PanelWidget horizontalPanel = createPanel(factory, parent, width, height, 0x8000FF00, Orientation.HORIZONTAL);
		horizontalPanel.setY(verticalPanel.getBottom());
		addTwistImages(factory, width, height, horizontalPanel);
		
		ViewWidget simpleGrid = createPanel(factory, parent, width, height, 0x800000FF, Orientation.VERTICAL);
		simpleGrid.setX(verticalPanel.getRight());
		simpleGrid.setTag(IdGenerator.nextId());
		// The simple grid receives a fresh tag first, because createListWidget is given that tag.
		parent.addChild(factory.createListWidget(StateWidgetTest.LIST_GRID_TEST_SIMPLE, simpleGrid.getTag(), TestCellRenderer.class));
		
		PanelWidget smartGrid = createPanel(factory, parent, width, height, 0x800000FF, Orientation.VERTICAL);
		smartGrid.setX(simpleGrid.getX());
		smartGrid.setY(simpleGrid.getBottom());
		smartGrid.setMargin(width * 0.1, height * 0.15);
		smartGrid.setId(IdGenerator.nextId());
		parent.addChild(factory.createListWidget(StateWidgetTest.LIST_GRID_TEST_SMART, smartGrid.getTag(), SmartCellRenderer.class));
	}
	
	/**
	 * Builds three lists: a vertical shop list at the top left, a horizontal list under it, and a
	 * shop list created with the tag of a box inside a scroll view on the right. Lists 1 and 3 get
	 * a flags provider returning index % 2, so rows alternate 0 and 1.
	 */
	public final void buildListSection(WidgetFactory factory, Container parent) {
		 
		double width = parent.getWidth();
		double height = parent.getHeight();
		
		ListWidget itemList1 = factory.createListWidget(StateWidgetTest.LIST_TEST, Orientation.VERTICAL, ShopCellRenderer.class);
		parent.addChild(itemList1);

		// The height is derived from the width, e.g. width 1000 gives a 200 by 300 list.
		itemList1.setBounds(new Bounds2(0, 0, width * 0.2, width * 0.3));
		itemList1.setBackgroundColor(0x800000FF);
		itemList1.setLayoutPosition(0, 0, 17);
		
		itemList1.setItemFlagsProvider(new FlagsProvider() {
			
			@Override
			public int getFlags(Object model, int index) {
				return index % 2;
			}
		});
		
		ViewWidget itemList2 = factory.createListWidget(StateWidgetTest.LIST_TEST_2, Orientation.HORIZONTAL, HorizontalListRenderer.class);
		parent.addChild(itemList2);
		itemList2.setBounds(new Bounds2(0, 0, width * 0.25, height * 0.1));
		// List 2 starts at list 1's bottom, so list 1's bounds must already be set.
		itemList2.setLayoutPosition(0, itemList1.getBottom(), 17);
		itemList2.setBackgroundColor(-R.anim.abc_fade_in);

		final ScrollLayout sv2 = factory.createScrollLayout(false);
		parent.addChild(sv2);
		sv2.setBounds(new Bounds2(itemList2.getRight(), 0, width * 0.2, height));
		sv2.setBackgroundColor(0x80CCCC00);
	
		final ViewWidget child = factory.createBoxLayout(Orientation.VERTICAL);
		sv2.addChild(child);
		child.setBounds(new Bounds2(0, 0, sv2.getWidth(), 0));
		// A fresh tag, passed to createListWidget for list 3 below.
		child.setTag(IdGenerator.nextId());

		ListWidget itemList3 = factory.createListWidget(StateWidgetTest.LIST_TEST_3, child.getTag(), ShopCellRenderer.class);
		parent.addChild(itemList3);
		
		itemList3.setItemFlagsProvider(new FlagsProvider() {
			
			@Override
			public int getFlags(Object model, int index) {
				return index % 2;
			}
		});
	}

	/**
	 * Places four labelled fields (text, email, password, number) down the container, splits the
	 * leftover height into three equal gaps, and chains the fields so each one's next field is the
	 * following one.
	 */
	public final void buildInputSection(WidgetFactory factory, Container parent) {
		double width = parent.getWidth();
		double height = parent.getHeight();
		
		double inputMargin = width * 0.01;
		double fHeight = UiStyle.getFontSize(FontSize.SMALL) * 1.8;
		
		// Leftover height after the margins and four rows, e.g. height 600, width 1000, small font
		// 20 and spacing 8 give margin 10 and fHeight 36, so 600 - 20 - 176 = 404 and gaps of
		// about 134.67.
		double remainingHeight = height - 2.0 * inputMargin - (fHeight + UiStyle.getSpacing()) * 4.0;
		
		double d = remainingHeight / 3.0;
		
		double innerWidth = width - 2.0 * inputMargin;
		
		InputFieldWidget first = createInputField(parent, Direction.NEXT, InputType.TEXT, "Normal text with hint", "hint", inputMargin, inputMargin, innerWidth, fHeight);
		// Each step adds a row height, the spacing and one gap; with the numbers above, secondY is
		// 10 + 44 + 134.67 = 188.67.
		double secondY = inputMargin + (fHeight + UiStyle.getSpacing() + d);
		InputFieldWidget second = createInputField(parent, Direction.NEXT, InputType.EMAIL, "Email", null, inputMargin, secondY, innerWidth, fHeight);
		double thirdY = secondY + (fHeight + UiStyle.getSpacing() + d);
		InputFieldWidget third = createInputField(parent, Direction.NEXT, InputType.PASSWORD, "Password", null, inputMargin, thirdY, innerWidth, fHeight);
		double fourthY = thirdY + (fHeight + UiStyle.getSpacing() + d);
		InputFieldWidget fourth = createInputField(parent, Direction.DONE, InputType.NUMBER, "Number", null, inputMargin, fourthY, innerWidth, fHeight);
		
		first.setNextField(second);
		second.setNextField(third);
		// Only the last field uses Direction.DONE and has no next field.
		third.setNextField(fourth);
		
	}

	/**
	 * Adds a label of the given size at x,y and the input field directly under it at y + height,
	 * setting only the field's width; returns the field so callers can chain it.
	 */
	public final InputFieldWidget createInputField(Container parent,
			Direction direction, InputType inputType, 
			String label, String hint, 
			double x, double y, double width, double height) {
		WidgetFactory factory = getDisplayManager();
		TextWidget textLabel = factory.createTextWidget();
		parent.addChild(textLabel);
		textLabel.setText2(label);
		UiStyle.applyFontSize(textLabel, FontSize.SMALL);
		textLabel.setPosition(x, y);
		textLabel.setSize(width, height);
		
		InputFieldWidget inputField = factory.createTextField();
		parent.addChild(inputField);
		// Set to NEXT before the style is applied and to the caller's direction afterwards, so the
		// caller's value is the one that remains.
		inputField.setDirection(Direction.NEXT);
		UiStyle.applyFieldStyle(inputField);
		inputField.setPosition(x, y + height);
		inputField.setWidth(width);
		inputField.setDirection(direction);
		inputField.setInputType(inputType);
		// hint is null for the email, password and number fields.
		inputField.setHint(hint);
		return inputField;
	}
	
	/**
	 * Adds a one-line label at y, as wide as the scroll view and one line tall, and returns its
	 * bottom so callers can stack lines.
	 */
	public final double addTextLine(ScrollLayout scrollView, double y, String text, int color) {
		TextWidget label = getDisplayManager().createTextWidget();
		scrollView.addChild(label);
		UiStyle.applyFontSize(label, FontSize.NORMAL);
		label.setSize(scrollView.getWidth(), label.getLineHeight());
		label.setMaxLines(1);
		label.setY(y);
		label.setTextColor2(color);
		label.setText2(text);
		return label.getBottom();
	}	
	
	/**
	 * clickable picks parseDateUtc over parseDate and LINK over TEXT color; the parsed Date is
	 * then formatted with the given date and time styles.
	 */
	public final double addDateLine(ScrollLayout scrollView, double y, String stamp, String pattern, DateFormatStyle dateStyle, DateFormatStyle timeStyle, boolean clickable) {
		Date d = clickable ? DateUtils.parseDateUtc(stamp, pattern) : DateUtils.parseDate(stamp, pattern);
		return addFormattedDate(scrollView, y, d, dateStyle, timeStyle, UiStyle.getTextColor(clickable ? TextStyle.LINK : TextStyle.TEXT));
	}
	
	/**
	 * Same parse and color choice as addDateLine, but formats with a fixed day, month, year and
	 * time pattern.
	 */
	public final double addDateTimeLine(ScrollLayout scrollView, double y, String stamp, String pattern, boolean clickable) {
		Date d = clickable ? DateUtils.parseDateUtc(stamp, pattern) : DateUtils.parseDate(stamp, pattern);
		return addDatePattern(scrollView, y, d, "dd.MM.yyyy HH:mm:ss", UiStyle.getTextColor(clickable ? TextStyle.LINK : TextStyle.TEXT));
	}

	/**
	 * Formats with the DateUtils styles and returns addTextLine's bottom, so the call can be
	 * chained.
	 */
	public final double addFormattedDate(ScrollLayout ctn, double y,
			Date d, DateFormatStyle dateStyle, DateFormatStyle timeStyle, int color) {
		
		String dateFull = DateUtils.formatDate(d, dateStyle, timeStyle);
		return addTextLine(ctn, y, dateFull, color);
	}	
	
	public final double addDatePattern(ScrollLayout ctn, double y,
			Date d, String pattern, int color) {
		
		String dateFull = DateUtils.formatPattern(d, pattern);
		return addTextLine(ctn, y, dateFull, color);
	}	

	/**
	 * Adds a title and a frame with a "click me" button, both attached to topView, then an overlay
	 * frame of the same size at the frame's position holding a second "click me" button; atAll is
	 * passed to the overlay's setVisible2. Returns the first frame so the next group can attach to
	 * it.
	 */
	public final ViewWidget addClickButtons(WidgetFactory factory, Container parentContainer, double width, double height, ViewWidget topView, String title, boolean atAll) {
		
		Runnable clickListener;
		ButtonWidget button1;
		
		TextWidget textWidget = factory.createTextWidget();
		parentContainer.addChild(textWidget);
		textWidget.setText2(title);
		textWidget.attachLeftTo(topView, 0, true);
		
		textWidget.setWidth(width * 0.2);
		textWidget.setHeight(height * 0.08);
		textWidget.setAlignment(3);
		textWidget.setBreakCharacter(' ');
		textWidget.setFont(UiStyle.getFontName(FontWeight.NORMAL), UiStyle.getFontSize(FontSize.NORMAL));
		textWidget.setTextColor2(UiStyle.getTextColor(TextStyle.TEXT));
		
		Container ww1 = factory.createFrameContainer(width * 0.2, height * 0.1); 
		parentContainer.addChild(ww1);
		ww1.attachLeftTo(topView, 0, true);
		// Attached to topView and then to the title, with zero offset for both.
		ww1.attachTo(textWidget, 0, true);
		
		button1 = factory.createButton();
		
		ww1.addChild(button1);
		button1.setSize(ww1.getWidth(), ww1.getHeight() * 0.3);
		button1.setFont(UiStyle.getFontName(FontWeight.BOLD), UiStyle.getFontSize(FontSize.SMALL));
		button1.setText3("click me");
		
		clickListener = new Runnable() {
			
			@Override
			public void run() {
				// The dialog text names button1 or button2, which shows which of the two stacked
				// buttons received the click.
				ErrorDialog.show("info", "button1 clicked", getActivity().getLocalizer());
			}
		};

		button1.setOnClick(clickListener);
		
		// overlay with the same size, optionally catching the clicks
		Container wrapper = factory.createFrameContainer(ww1.getWidth(), ww1.getHeight());
		parentContainer.addChild(wrapper);
		// Copies ww1's position, so it must run after ww1's attach calls have placed it.
		wrapper.setPosition(ww1.getX(), ww1.getY());
		wrapper.setBackgroundColor(-R.anim.abc_fade_in);
		wrapper.setVisible2(atAll);
		button1 = factory.createButton();
		wrapper.addChild(button1);
		button1.setText3("click me");
		button1.setSize(ww1.getWidth(), ww1.getHeight() * 0.3);

		button1.setRotation(0.0);
		button1.setFont(UiStyle.getFontName(FontWeight.BOLD), UiStyle.getFontSize(FontSize.SMALL));
		
		clickListener = new Runnable() {
				
			@Override
			public void run() {
				ErrorDialog.show("info", "button2 clicked", getActivity().getLocalizer());
			}
		};

		
		button1.setOnClick(clickListener);

		return ww1;
		
		
	}



	/** The app context whose handler runs this screen's delayed work. */
	public AppContext getTaskDispatcher() {
		// ColorFlashTask reaches the handler for its delayed reset through this method, as
		// onPropertyChanged does for its posted tasks.
		return getActivity();
	}
}

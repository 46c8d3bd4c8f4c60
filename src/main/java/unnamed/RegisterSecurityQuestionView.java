/*
 * Builds the security question step of registration: a page with a question button, an answer
 * input, a next button, a security icon with explanatory text, and a vertical box for error
 * overlays. createWidget must run before acceptsValue and isRequired, because it stores the box
 * and the FormListener in fields those two methods use for the question button and answer input
 * ids. Positions are chained, each widget placed from the bottom edge of the widget above it, so
 * the order of the steps matters. release drops the box reference before the parent releases the
 * rest.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;

public class RegisterSecurityQuestionView extends ViewBuilderAttacher implements OptionValidator {

    private static final boolean SHOW_BOUNDS = false;

    private static final int CONTAINER_ERROR_QUESTION = IdGenerator.nextId();
    private static final int TEXT_ERROR_QUESTION = IdGenerator.nextId();

    private static final int CONTAINER_ERROR_ANSWER = IdGenerator.nextId();
    private static final int TEXT_ERROR_ANSWER = IdGenerator.nextId();

    public BoxLayout layout;
    public FormBuilder.FormListener errorHelper;

    @Override
    public ViewWidget createWidget(Object param, LayoutContext context, ViewState state, ElementAnimator renderOptions, Bounds2 bounds) {
        // Page container
        WidgetFactory viewFactory = getDisplayManager();
        Container page = viewFactory.addContainer(param);

        double pageWidth = page.getWidth();
        double pageHeight = page.getHeight();
        Bounds padding = PageLayout.getPadding();
        // Usable height excludes the bottom padding and the divider sits at 56% of it, e.g. a page
        // height of 1000 with bottom padding 100 gives 900 and a divider at 504.
        double screenHeight = pageHeight - padding.bottom;

        PageLayout.addDivider(getDisplayManager(), pageWidth, pageHeight, page, (float) (screenHeight * 0.56f));

        // Content
        Container content = viewFactory.createFrameContainer(pageWidth - (padding.left + padding.right), screenHeight);
        // Content spans the page width minus left and right padding and is shifted right by the
        // left padding.
        page.addChild(content);
        content.setPosition(padding.left, 0);

        double contentWidth = content.getWidth();
        double contentHeight = content.getHeight();

        // Top page information
        TextWidget topInfo = PageLayout.addRegisterMailTitle(getActivity(), getDisplayManager(), getTextProvider(), content, 0);

        // Button next
        final ButtonWidget buttonNext = getDisplayManager().createButton();
        content.addChild(buttonNext);
        buttonNext.setTag(SecurityQuestionScreen.BUTTON_NEXT);
        UiStyle.applyButtonStyle(buttonNext, 11);
        // The next button takes 30% of the content width and is right-aligned, e.g. content 600
        // wide gives a button 180 wide at x 420; its y is set only once the input field exists.
        buttonNext.setWidth(content.getWidth() * 0.30);
        buttonNext.setX(content.getWidth() - buttonNext.getWidth());

        // Label 'Security Question'
        TextWidget labelSecurityQuestion = PageLayout.addTextWidget(getDisplayManager(), SecurityQuestionScreen.LABEL_SECURITY_QUESTION, content,
                new Bounds2(0, topInfo.getBottom() + UiStyle.getSpacing() * 0.5, content.getWidth(), 0),
                FontSize.NORMAL, FontWeight.BOLD);

        // Button 'Security Question'
        ButtonWidget buttonSecurityQuestion = getDisplayManager().createButton();
        content.addChild(buttonSecurityQuestion);
        buttonSecurityQuestion.setTag(SecurityQuestionScreen.BUTTON_SECURITY_QUESTION);
        UiStyle.applyButtonStyle(buttonSecurityQuestion, 10);
        // Question label, question button, answer label and answer input are stacked, each taking
        // the previous widget's bottom as its y.
        buttonSecurityQuestion.setY(labelSecurityQuestion.getBottom());
        buttonSecurityQuestion.setWidth(content.getWidth());

        // Label 'Security Answer'
        TextWidget labelSecurityAnswer = PageLayout.addTextWidget(getDisplayManager(), SecurityQuestionScreen.LABEL_SECURITY_ANSWER, content,
                new Bounds2(0, 0, content.getWidth(), 0),
                FontSize.NORMAL, FontWeight.BOLD);
        labelSecurityAnswer.setY(buttonSecurityQuestion.getBottom());

        // Inputfield
        TextWidget inputSecurityAnswer = PageLayout.createImageWidget(getDisplayManager(), SecurityQuestionScreen.INPUTFIELD_SECURITY_ANSWER, content,
                new Bounds2(0, labelSecurityAnswer.getBottom(), content.getWidth(), 0));

        // The input is aligned against the next button with the standard margin; the button then
        // takes the input's y so both share a row.
        inputSecurityAnswer.alignTo(buttonNext, UiStyle.getMargin(), false);

        // Place the next button relative to the inputfield
        buttonNext.setY(inputSecurityAnswer.getY());

        // Security Icon
        IImageViewWidget security = getDisplayManager().createImage("account_advantage_secure");
        content.addChild(security);
        // The icon is scaled from its image to 29% of the content height and placed at the
        // horizontal middle, 53% down.
        security.setBounds(Bounds2.fromDimensionHeight(security.getImage(), content.getHeight() * 0.29));
        security.setPosition(content.getWidth() * 0.5, content.getHeight() * 0.53, 19);

        // Text security title
        TextWidget textSecurityTitle = getDisplayManager().createTextWidget();
        content.addChild(textSecurityTitle);
        textSecurityTitle.setTag(SecurityQuestionScreen.LABEL_SECURITY_BENEFITS_TITLE);
        textSecurityTitle.setWidth(content.getWidth());
        textSecurityTitle.setLineStyle(3);
        textSecurityTitle.setLineStyle(32);
        UiStyle.applyFont(textSecurityTitle, FontSize.LARGE, FontWeight.BOLD);
        // Line height is 1.6 times the large font size; the title starts at the icon's left edge,
        // one spacing below it.
        textSecurityTitle.setLineHeight(UiStyle.getFontSize(FontSize.LARGE) * 1.6);
        textSecurityTitle.setPosition(security.getLeft(), security.getBottom() + UiStyle.getSpacing(), 51);

        // Text security information
        TextWidget textSecurityInfo = getDisplayManager().createTextWidget();
        content.addChild(textSecurityInfo);
        textSecurityInfo.setTag(SecurityQuestionScreen.LABEL_SECURITY_BENEFITS_INFO);
        textSecurityInfo.setWidth(content.getWidth());
        textSecurityInfo.setLineStyle(3);
        textSecurityInfo.setLineStyle(32);
        UiStyle.applyFont(textSecurityInfo, FontSize.NORMAL, FontWeight.NORMAL);
        textSecurityInfo.setLineHeight(UiStyle.getFontSize(FontSize.NORMAL) * 3.2);
        // The height is refreshed after font and line height are set, before the text is placed
        // below the title with 0.3 of the spacing.
        textSecurityInfo.refreshHeight();
        textSecurityInfo.setPosition(security.getLeft(), textSecurityTitle.getBottom() + UiStyle.getSpacing() * 0.3, 19);

        // Error text
        TextWidget textErrorMessage = PageLayout.addTextWidget(getDisplayManager(), null, content,
                new Bounds2(0, inputSecurityAnswer.getBottom() + UiStyle.getSpacing(), content.getWidth(), 0),
                FontSize.NORMAL, FontWeight.NORMAL);
        // The error text sits one spacing below the answer input and is filled from the
        // "loc_security_error" key.
        textErrorMessage.setText2(getTextProvider().localize("loc_security_error"));

        // Box for error layouting
        content.addChild(layout = viewFactory.createBoxLayout(Orientation.VERTICAL));
        layout.setY(contentHeight * 0.57);
        layout.setWidth(contentWidth);
        layout.setSpacing(UiStyle.getSpacing());

        // Visibility + error layouting
        errorHelper = new FormBuilder.FormListener();
        // Both overlays are sized to the answer input's height, including the one for the question
        // button.
        errorHelper.addBorderedOverlay(SecurityQuestionScreen.BUTTON_SECURITY_QUESTION, viewFactory, page, layout, new Bounds2(0, 0, contentWidth, inputSecurityAnswer.getHeight()));
        errorHelper.addBorderedOverlay(SecurityQuestionScreen.INPUTFIELD_SECURITY_ANSWER, viewFactory, page, layout, new Bounds2(0, 0, contentWidth, inputSecurityAnswer.getHeight()));

        return page;
    }

    @Override
    public boolean onBackPressed(boolean param) {
        // Returns false for any argument.
        return false;
    }

    @Override
    public boolean acceptsValue(int inputWidgetId, String value) {
        // For the two handled ids the overlay shows the given value and the box is made visible,
        // returning true; any other id returns false with nothing changed.
        if (inputWidgetId == SecurityQuestionScreen.INPUTFIELD_SECURITY_ANSWER || inputWidgetId == SecurityQuestionScreen.BUTTON_SECURITY_QUESTION) {
            // Visibility
            errorHelper.showOverlay(inputWidgetId, getRootWidget(), value);
            layout.setVisible(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean isRequired(int inputWidgetId) {
        // For the two handled ids the overlay is hidden while the box is still made visible,
        // returning true; other ids return false.
        if (inputWidgetId == SecurityQuestionScreen.INPUTFIELD_SECURITY_ANSWER || inputWidgetId == SecurityQuestionScreen.BUTTON_SECURITY_QUESTION) {
            // Visibility
            errorHelper.hideOverlay(inputWidgetId, getRootWidget());
            layout.setVisible(true);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Drops the box reference before the parent release runs.
        layout = null;
        super.release();
    }
}

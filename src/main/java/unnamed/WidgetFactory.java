/*
 * Declares the widget constructors that screen builders use, and adds default methods that forward
 * to them under other names or build from them. Most defaults pass straight through to one
 * abstract member. createGroup and combine gather already placed widgets into one new frame
 * container sized to their joint bounds, shifting each child by the container's origin.
 * createWebView builds an Android WebView from the activity that AndroidWidgetFactory holds.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Creates the widgets that screen builders assemble; AndroidWidgetFactory makes them from
 * Android views. Sizes are in pixels.
 */
public interface WidgetFactory {
    ListWidget createListWidget(int borders, int profile, Class<? extends ChallengeViewBase> paddings);
    TextStyleRenderer createAdvancedTextView();
    ListWidget createRecyclerWidget(int borders, Orientation profile, Class<? extends ChallengeViewBase> paddings);
    ToolbarWidget createToolbarWidget(int borders);
    Listener3 createListener(Bounds2 bounds2);
    Dimension getTextSize(String value, String type, double profile);
    PanelWidget createPanel(Orientation profile);
    /**
     * Takes width then height, as the defaults below pass it; many of them forward here.
     */
    Container createFrameContainer(double paddings, double bounds);
    LayerWidget createLayer();
    LocalizedWidget createLocalizedWidget(int borders, int profile);
    Dimension getImageSize(String size);
    ValueSelectorWidget createValueSelector();
    BoxLayout createBoxLayout(Orientation profile);
    Container addContainer(Object viewGroup);
    Container createContainer(double paddings, double bounds, boolean borders);
    CheckboxWidget createCheckbox();
    IImageViewWidget createImage(String key);
    IImageViewWidget createEmptyImage(boolean key);
    /**
     * Chosen over createImage(String) by its boolean argument; forwards to createEmptyImage.
     */
    default IImageViewWidget createImage(boolean flag) { return createEmptyImage(flag); }
    TextAmountWidget createTextAmount(RectTable value);
    InputFieldWidget createTextField();
    ValueSelectorWidget createAlternateValueSelector();
    ViewWidget createProgressWheel();
    Dimension getViewSize(Object viewGroup);
    ContentWidget createContentWidget();
    GamePageWidget createGamePageWidget(GameLaunchData display);
    ScrollLayout createScrollLayout(boolean disable);
    int getScreenHeight();
    ViewWidget createScaledView(double key);
    Container wrapContainer(Object viewGroup);
    ProgressBarWidget createProgressBar();
    void preloadImage(String resource);
    TextStyleRenderer createTextWidget();
    ButtonWidget createButton();
    int getScreenWidth();
    String localize(String key);

    // Names other call sites use for the members above.
    default Container createContainer(double width, double height) { return createFrameContainer(width, height); }
    default Container createSizedContainer(double width, double height) { return createFrameContainer(width, height); }

    /**
     * Passes the clip flag as createContainer's third argument; it is told apart from
     * createPanel(Orientation) by its three arguments.
     */
    default Container createPanel(double width, double height, boolean clip) { return createContainer(width, height, clip); }

    default Container createCell(double width, double height) { return createFrameContainer(width, height); }
    ViewWidget createGameWidget(double width, double height);
    /** Wraps the view group that a screen builder is given as its data. */
    default Container createContentContainer(Object viewGroup) { return addContainer(viewGroup); }
    /** A container over the placed widgets' joint bounds that takes them in where they are, so they fade and hide together. */
    default Container createGroup(ViewWidget... children) {
        // The bounds start at the extremes, so the first child sets them all; e.g. children
        // spanning (100, 50)-(200, 90) and (150, 70)-(300, 120) give a 200 by 70 group at (100,
        // 50).
        double left = Double.MAX_VALUE, top = Double.MAX_VALUE, right = -Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
        for (ViewWidget child : children) {
            left = Math.min(left, child.getLeft());
            top = Math.min(top, child.getTop());
            right = Math.max(right, child.getRight());
            bottom = Math.max(bottom, child.getBottom());
        }
        Container group = createFrameContainer(right - left, bottom - top);
        group.setPosition(left, top);
        for (ViewWidget child : children) {
            // Each child leaves its old parent for the group and is then placed at its old
            // coordinates minus the group's origin, e.g. (150, 70) becomes (50, 20).
            child.removeFromParent();
            group.addChild(child);
            child.setPosition(child.getLeft() - left, child.getTop() - top);
        }
        return group;
    }
    default Container createFromObject(Object viewGroup) { return addContainer(viewGroup); }

    default TextAmountWidget createBitmapLabel(RectTable glyphs) { return createTextAmount(glyphs); }
    default void preloadAssets(String image) { preloadImage(image); }
    default TextStyleRenderer createLabel() { return createAdvancedTextView(); }
    default TextStyleRenderer createTextStyleRenderer() { return createAdvancedTextView(); }
    /**
     * Overloads createListWidget(int, int, Class) by its Orientation argument, and builds a
     * recycler widget rather than the int-profile list widget.
     */
    default ListWidget createListWidget(int listId, Orientation orientation, Class<? extends ChallengeViewBase> renderer) { return createRecyclerWidget(listId, orientation, renderer); }

    default ButtonWidget createButtonWidget() { return createButton(); }
    default CheckboxWidget createCheckboxWidget() { return createCheckbox(); }
    default TextWidget createTextView() { return createTextWidget(); }
    default ToolbarWidget createTabHost(int items) { return createToolbarWidget(items); }

    default Dimension getResourceSize(String image) { return getImageSize(image); }
    default Dimension getSize(String image) { return getImageSize(image); }
    default String getString(String key) { return localize(key); }
    default Dimension measureTextWithStyle(String text, String font, double size) { return getTextSize(text, font, size); }
    /**
     * Widens the int screen width to double.
     */
    default double getViewportWidth() { return getScreenWidth(); }
    /**
     * Reads the spacing from UiStyle, not from any factory member.
     */
    default double getDefaultSpacing() { return UiStyle.getSpacing(); }
    /** A plain rectangle of one colour (a separator line). */
    default ViewWidget createColorView(int color) { ViewWidget view = createFrameContainer(0, 0); view.setBackgroundColor(color); return view; }

    /** A web view in a widget. */
    default ViewWidget createWebView() {
        // Builds the WebView with the activity that AndroidWidgetFactory.activityRef holds at the
        // time of the call.
        return new AndroidViewWidget(new android.webkit.WebView(AndroidWidgetFactory.activityRef.get()));
    }

    /** One container around the given widgets, as large as the area they cover; each keeps its place in it. */
    default ViewWidget combine(ViewWidget... widgets) {
        // Unlike createGroup, right and bottom start at 0, so the container's far edges reach at
        // least the origin; the near edges come from getX and getY.
        double left = Double.MAX_VALUE, top = Double.MAX_VALUE, right = 0, bottom = 0;
        for (ViewWidget w : widgets) {
            left = Math.min(left, w.getX()); top = Math.min(top, w.getY());
            right = Math.max(right, w.getRight()); bottom = Math.max(bottom, w.getBottom());
        }
        // With no widgets the near edges would stay at Double.MAX_VALUE; resetting them gives an
        // empty container at (0, 0).
        if (widgets.length == 0) left = top = 0;
        Container container = createFrameContainer(right - left, bottom - top);
        container.setPosition(left, top);
        for (ViewWidget w : widgets) {
            w.removeFromParent();
            // Positions are shifted before the widget is added, e.g. a widget at (40, 30) in a
            // container at (10, 10) goes to (30, 20).
            w.setPosition(w.getX() - left, w.getY() - top);
            container.addChild(w);
        }
        return container;
    }
    default InputFieldWidget createField() { return createTextField(); }
    /**
     * Aliases for the screen size, returning the same ints as getScreenWidth and getScreenHeight.
     */
    default int getWidth() { return getScreenWidth(); }
    default int getHeight() { return getScreenHeight(); }
    /** An empty view of the given size, to hold other widgets. */
    default ViewWidget createView(double width, double height) {
        return createFrameContainer(width, height);
    }
}

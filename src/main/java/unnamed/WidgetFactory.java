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
    TextAmountWidget createTextAmount(RectTable value);
    InputFieldWidget createTextField();
    ValueSelectorWidget createAlternateValueSelector();
    ViewWidget createProgressWheel();
    Dimension getViewSize(Object viewGroup);
    ContentWidget createContentWidget();
    TaskExecutor2 createTaskExecutor(GameLaunchData display);
    ScrollLayout createScrollLayout(boolean disable);
    int getScreenHeight();
    ViewWidget createScaledView(double key);
    Container wrapContainer(Object viewGroup);
    ProgressBarWidget createProgressBar();
    void preloadImage(String resource);
    TextWidget createTextWidget();
    ButtonWidget createButton();
    int getScreenWidth();
    String localize(String key);
}

/*
 * Builds a page with a horizontal row of numbered step circles, one per entry of the "pages"
 * property, followed by a back-navigation row. A change of "current_page" enables the steps before
 * the current one, fills the steps up to it and empties the ones after it, with staggered
 * animations. stepFilled remembers each step's state, so only steps that change are animated. The
 * back label text arrives through onTextChanged, and the back row's visibility through
 * onCheckedChanged.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class StepIndicatorPage extends ViewBuilderAttacher {

    /**
     * These tags are generated once per class load and shared by every instance; ViewFinder.find
     * uses them to locate the filled circle, the step label, the back label and the back row.
     */
    private static final int IMAGE_CIRCLE_FILLED = IdGenerator.nextId();
    private static final int TEXT_CIRCLE_LABEL = IdGenerator.nextId();
    private static final int LABEL_BACK = IdGenerator.nextId();
    private static final int CONTAINER_BACK_BUTTON = IdGenerator.nextId();
    /**
     * stepIds[i] is the tag of step i's container and stepFilled[i] its fill state; createWidget
     * sizes both from "pages" and leaves them null when that property is not an Integer[].
     */
    public int[] stepIds;
    public boolean[] stepFilled;

    public static int getLabelBackId() {
        return LABEL_BACK;
    }

    public static int getContainerBackButtonId() {
        return CONTAINER_BACK_BUTTON;
    }

    @Override
    public void onTextChanged(LayoutContext layoutContext, int i, String text) {
        if(i != PageIds.BUTTON_BACK) {
            super.onTextChanged(layoutContext, i, text);
        } else {
            // The widget edits run later on the activity scheduler, so the lookups see the widget
            // tree as it is when the runnable runs.
            getActivity().getScheduler().post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget labelWidget = ViewFinder.find(getRootWidget(), getLabelBackId());
                    ViewWidget containerWidget = ViewFinder.find(getRootWidget(), getContainerBackButtonId());

                    // If either widget is missing or of another type, the update is dropped.
                    if(!(labelWidget instanceof TextWidget) || !(containerWidget instanceof BoxLayout)) return;

                    TextWidget label = (TextWidget) labelWidget;
                    label.setText2(text);
                    label.refreshWidth();

                    BoxLayout containerBackButton = (BoxLayout) containerWidget;
                    containerBackButton.setClipToBounds(true);

                    ViewWidget button = ViewFinder.findWidget(getRootWidget(), PageIds.BUTTON_BACK);
                    if (button instanceof ButtonWidget) {
                        // The back button takes the back row's bounds so its touch area covers
                        // both icon and label, and its own label is cleared so only the label text
                        // shows.
                        button.setBounds(containerWidget.getBounds());
                        ((ButtonWidget) button).setLabel("");
                    }
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(LayoutContext layoutContext, int i, boolean checked) {
        if(i == PageIds.BUTTON_BACK) {
            // The checked state of BUTTON_BACK shows or hides the back row; super is still called
            // for every id.
            boolean hasActiveNavigation = checked;

            ViewFinder.setWidgetVisible(getRootWidget(), CONTAINER_BACK_BUTTON, hasActiveNavigation);
        }

        super.onCheckedChanged(layoutContext, i, checked);
    }

    @Override
    public ViewWidget createWidget(Object nodeId, LayoutContext layoutContext, ViewState viewState, ElementAnimator context2, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();

        Container root = factory.addContainer(nodeId);
        root.getWidth();
        // The root's height h sizes everything: with h = 100, each step is 100×100 and each
        // divider 40×40.
        double h = root.getHeight();

        Object propValue = layoutContext.getProperty("pages");

        // The step row is built only when "pages" is an Integer[]; any other value leaves the page
        // without steps.
        if(propValue instanceof Integer[]) {
            final Integer[] dataPoints = (Integer[]) propValue;

            final BoxLayout globalProgressContainer = factory.createBoxLayout(Orientation.HORIZONTAL);
            root.addChild(globalProgressContainer);
            globalProgressContainer.setHeight(h);
            globalProgressContainer.setAlignment(BoxLayout.LayoutAlignment.CENTER);
            globalProgressContainer.setSpacing(UiStyle.getSpacing() * 0.3d);
            stepIds = new int[dataPoints.length];
            stepFilled = new boolean[dataPoints.length];

            for(int i = 0; i < dataPoints.length; i++) {
                // Each createWidget call draws fresh ids, so step tags differ between builds.
                stepIds[i] = IdGenerator.nextId();

                Container container = factory.createSizedContainer(h, h);
                globalProgressContainer.addChild(container);
                container.setTag(stepIds[i]);

                IImageViewWidget circleEmptyImage = factory.createImage("step_empty");
                container.addChild(circleEmptyImage);
                circleEmptyImage.setSize(h, h);
                circleEmptyImage.setContentMode(2);

                IImageViewWidget circleFilledImage = factory.createImage("step_filled");
                container.addChild(circleFilledImage);
                circleFilledImage.setSize(h, h);
                circleFilledImage.setTag(IMAGE_CIRCLE_FILLED); // looked up when the step fill is animated

                circleFilledImage.setContentMode(2);
                // Every step starts unfilled, so the first "current_page" change animates the
                // steps it fills.
                setStepFilled(i, false);
                circleFilledImage.setOffset(0.001d, 0.001d);

                TextWidget circleLabel = factory.createTextWidget();
                container.addChild(circleLabel);
                circleLabel.setSize(h, h);
                // The labels are numbered from 1: index 0 shows "1".
                circleLabel.setText2("" + (i + 1));
                circleLabel.setTag(TEXT_CIRCLE_LABEL);
                circleLabel.setLineStyle(3);
                circleLabel.setTextSize(32);
                circleLabel.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
                circleLabel.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));

                ViewWidget buttonWidget = factory.createView();
                container.addChild(buttonWidget);

                // the touch area of the step carries the page's button id
                buttonWidget.setTag(dataPoints[i]);
                buttonWidget.setSize(h, h);

                // a divider between two consecutive steps
                if(i < dataPoints.length - 1) {
                    IImageViewWidget divider = factory.createImage("steps_divider");
                    globalProgressContainer.addChild(divider);
                    divider.setSize(h * 0.4d, h * 0.4d);
                    divider.setContentMode(1);
                }
            }

            globalProgressContainer.setClipToBounds(true);

            globalProgressContainer.pack();
            globalProgressContainer.invalidate();
        }

        // insert a text field for the back navigation
        Padding pb = PageLayout.getPadding();
        BoxLayout navigationContainer = factory.createBoxLayout(Orientation.HORIZONTAL);

        root.addChild(navigationContainer);
        // onTextChanged and onCheckedChanged find the back row through this tag.
        navigationContainer.setTag(CONTAINER_BACK_BUTTON);
        navigationContainer.setHeight(h);
        navigationContainer.setPadding(pb.size);
        navigationContainer.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        navigationContainer.setSpacing(UiStyle.getSpacing() * 0.5d);

        IImageViewWidget backIconImage = factory.createImage("back_icon");
        navigationContainer.addChild(backIconImage);
        backIconImage.setBounds(Bounds2.ofImage(backIconImage.getImage(), h));
        backIconImage.setContentMode(2);

        TextWidget backText = factory.createTextWidget();
        navigationContainer.addChild(backText);
        backText.setTag(LABEL_BACK);
        backText.setTextSize(32);
        backText.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.XLARGE));
        backText.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.LINK));
        backText.setHeight(h);

        ViewWidget buttonWidget = factory.createView();
        root.addChild(buttonWidget);
        // The back button starts with zero bounds and gets the back row's bounds in onTextChanged
        // when it is a ButtonWidget.
        buttonWidget.setId(PageIds.BUTTON_BACK);
        buttonWidget.setBounds(new Bounds2(0.0, 0.0, 0.0, 0.0));

        return root;
    }

    /**
     * Reads and writes lock the array object itself; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final boolean isStepFilled(int i) {
        synchronized(stepFilled) {
            return stepFilled[i];
        }
    }

    public final void setStepFilled(int i, boolean filled) {
        synchronized(stepFilled) {
            stepFilled[i] = filled;
        }
    }

    @Override
    public void onPropertyChanged(String key, Object object) {
        // The whole handler holds the lock on this, which is a different lock from the one on
        // stepFilled.
        synchronized(this) {
            super.onPropertyChanged(key, object);

            // react to a change of the current page and fill or empty the appropriate steps
            if( "current_page".equals(key)
                    && object instanceof Integer ) {
                // With val = 2 and 5 steps, steps 0 and 1 are enabled, steps 0 to 2 are filled and
                // steps 3 and 4 are emptied.
                int val = (Integer) object;
                Scheduler scheduler = getActivity().getScheduler();

                // enable the steps before the current page, disable the current and later ones
                for(int i = 0; i < stepIds.length; i++) {
                    int id = stepIds[i];

                    ViewWidget stepContainer = ViewFinder.find(getRootWidget(), id);
                    // The first ButtonWidget inside the step container is used; a step without one
                    // is skipped.
                    ButtonWidget stepButton = CollectionHelper.firstOrNull(ViewFinder.findAll(stepContainer, ButtonWidget.class));

                    if (stepButton != null) {
                        stepButton.setEnabled(i < val);
                    }
                }

                // fill the steps up to and including the current one
                for(int i = 0; i < Math.min(val + 1, stepIds.length); i++) {
                    final int effectiveIndex = i;
                    int id = stepIds[i];

                    ViewWidget stepContainer = ViewFinder.find(getRootWidget(), id);
                    TextWidget circleText = CollectionHelper.firstOrNull(ViewFinder.findAll(stepContainer, TextWidget.class));
                    final ViewWidget circleImage = ViewFinder.find(stepContainer, IMAGE_CIRCLE_FILLED);

                    if(circleImage != null) {
                        // Only steps not yet filled animate, so posting the same page again starts
                        // no animation.
                        if(!isStepFilled(i)) {
                            setStepFilled(i, true);

                            if(circleText != null) {
                                circleText.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.INPUTFIELD));
                            }

                            // the animations are staggered by step index
                            scheduler.postDelayed(this, new Runnable() {
                                @Override
                                public void run() {
                                    circleImage.animate(0.2F, 0.001F, 1.0F, null);
                                }
                            }, effectiveIndex * 30);
                        }
                    }
                }

                // empty all steps after the current one
                for(int i = Math.min(val + 1, stepIds.length); i < stepIds.length; i++) {
                    final int effectiveIndex = i;
                    int id = stepIds[i];

                    ViewWidget stepContainer = ViewFinder.find(getRootWidget(), id);
                    ViewWidget circleImage = ViewFinder.find(stepContainer, IMAGE_CIRCLE_FILLED);
                    TextWidget circleText = CollectionHelper.firstOrNull(ViewFinder.findAll(stepContainer, TextWidget.class));

                    if(circleImage != null) {
                        // Only filled steps are emptied, and their label colour returns to the
                        // TEXT style.
                        if(isStepFilled(i)) {
                            setStepFilled(i, false);

                            if(circleText != null) {
                                circleText.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
                            }

                            final ViewWidget widget = circleImage;
                            scheduler.postDelayed(this, new Runnable() {
                                @Override
                                public void run() {
                                    widget.animate(0.2F, 1.0F, 0.001F, null);
                                }
                            }, effectiveIndex * 30);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Builds a daily-bonus fortune wheel screen and forwards animation control to the wheel layer
 * inside it. createWidget fills the root container with a stretched background, a full-size layer
 * tagged ANIMATION_WOF, a top-right skip button and a play button. play, stop and
 * getActiveAnimation find that layer again by its tag in the container returned by getContainer.
 * They do nothing, or return null, before the root widget exists or when the layer is not
 * Animatable. play and stop hand the call to the activity's scheduler instead of calling the layer
 * directly.
 */
package unnamed;

import com.ixledor.gta.app.states.StateDailyBonus;
import com.rennonex.app.widgets.IImageViewWidget;

public class FortuneWheelScene extends ViewBuilderAttacher implements Animatable {
    private static final int ANIMATION_WOF;
    private static final boolean SHOW_BOUNDS = false;

    static {
        // Assigned once per class load, so this tag is the key createWidget sets on the wheel
        // layer and the other methods look it up by.
        ANIMATION_WOF = IdGenerator.nextId();
    }

    @Override
    public ViewWidget createWidget(Object rootId, LayoutContext layoutContext, ViewState states, ElementAnimator context, Bounds2 outTouchRegion) {
        WidgetFactory widgetFactory = getDisplayManager();
        Container container = widgetFactory.addContainer(rootId);
        double w = container.getWidth();
        double h = container.getHeight();
        // Spacing is 3% of the container width: a 1000-wide container gives 30.
        double padding = w * 0.03d;
        IImageViewWidget background = widgetFactory.createImage("wof_bg");
        container.addChild(background);
        background.setSize(w, h);
        background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        ViewWidget wof = widgetFactory.createLayer();
        container.addChild(wof);
        wof.setTag(ANIMATION_WOF);
        wof.setSize(w, h);
        ButtonWidget skipBtn = widgetFactory.createButton();
        container.addChild(skipBtn);
        int buttonIdSkip = StateDailyBonus.BUTTON_SKIP;
        skipBtn.setTag(buttonIdSkip);
        UiStyle.applyButtonStyle(skipBtn, 12);
        skipBtn.setCornerRadius(w * 0.2d);
        // Pins the button to the top-right corner, inset by padding, using its width after
        // styling. With w=1000 and a 200-wide button, x = 1000 - 200 - 30 = 770 and y = 30.
        double skipX = (w - skipBtn.getWidth()) - padding;
        double skipY = padding;
        skipBtn.setPosition(skipX, skipY);
        double playSize = w * 0.15d;
        ViewWidget play = widgetFactory.createButton();
        container.addChild(play);
        play.setTag(StateDailyBonus.BUTTON_START);
        play.setSize(playSize, playSize);
        play.enable();
        play.focus();

        ElementStateHelper.addInitEntries(context, new int[]{buttonIdSkip}, 8);
        return container;
    }

    @Override
    public void play(final Layer animation) {
        final Container container = getContainer();
        if (container != null) {
            final ViewWidget child = container.findChild(ANIMATION_WOF);
            if (child instanceof Animatable) {
                // The child is resolved now, but the call on it runs whenever the scheduler
                // executes the Runnable.
                getActivity().getScheduler().execute(new Runnable() {
                    @Override
                    public void run() {
                        ((Animatable) child).play(animation);
                    }
                });
            }
        }
    }

    @Override
    public Layer getActiveAnimation() {
        Container container = getContainer();
        if (container != null) {
            ViewWidget wof = container.findChild(ANIMATION_WOF);
            if (wof instanceof Animatable) {
                return ((Animatable) wof).getActiveAnimation();
            }
        }
        // Null when there is no root container yet or the tagged child is not Animatable.
        return null;
    }

    @Override
    public void stop() {
        final Container container = getContainer();
        if (container != null) {
            final ViewWidget child = container.findChild(ANIMATION_WOF);
            if (child instanceof Animatable) {
                getActivity().getScheduler().execute(new Runnable() {
                    @Override
                    public void run() {
                        ((Animatable) child).stop();
                    }
                });
            }
        }
    }

    /** The scene's root container once createWidget has run, else null. */
    public Container getContainer() {
        return getRootWidget() instanceof Container ? (Container) getRootWidget() : null;
    }
}

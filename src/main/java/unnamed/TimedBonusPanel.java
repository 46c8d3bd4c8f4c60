package unnamed;

/**
 * The timed bonus's view (TimedBonusWidget, AppStateRouter.UiElementIds.TIME_BONUS), built into the
 * lobby's time bonus container: a panel at the lower right with the countdown's bar and time left
 * and the amount, which turns into the collect button with the amount once the bonus is ready; a
 * collect plays TimeBonusAnimation's coins from below into the user bar's balance, whose steps count
 * the balance up, and then the countdown starts again.
 */
public class TimedBonusPanel extends TimedBonusView {
    public static final int ANIMATION_COINS = IdGenerator.nextId();

    @Override
    public ViewWidget createWidget(Object data, LayoutContext layout, ViewState state, ElementAnimator context, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(data);
        // The coins fly over the whole screen.
        LayerWidget coins = factory.createLayer();
        container.addChild(coins);
        coins.setTag(ANIMATION_COINS);
        coins.setSize(container.getWidth(), container.getHeight());
        coins.setVisible(false);
        // A panel a fifth of the width, a seventh of the height, at the lower right.
        Container panel = factory.createFrameContainer(container.getWidth() * 0.2, container.getHeight() * 0.14);
        container.addChild(panel);
        panel.setPosition(container.getWidth() * 0.79, container.getHeight() * 0.84);
        panel.setBackgroundColor(0xCC102848);
        double width = panel.getWidth();
        double half = panel.getHeight() / 2;
        ProgressBarWidget progress = factory.createProgressBar();
        panel.addChild(progress);
        progress.setTag(TimedBonusWidget.VALUE_SELECTOR_TIME_BONUS);
        progress.setSize(width * 0.9, half * 0.8);
        progress.setPosition(width * 0.05, half * 0.1);
        UiStyle.applyProgressStyle(progress, ProgressBarWidget.ProgressStyle.ROUNDED_GLASS, ProgressBarWidget.ProgressColor.YELLOW);
        addLabel(factory, panel, TimedBonusWidget.LABEL_TIME_LEFT, new Bounds2(0, 0, width, half));
        addLabel(factory, panel, TimedBonusWidget.LABEL_COLLECT_AMOUNT, new Bounds2(0, half, width, half));
        addLabel(factory, panel, TimedBonusWidget.LABEL_COLLECT_AMOUNT_AVAILABLE, new Bounds2(0, half, width, half));
        addLabel(factory, panel, TimedBonusWidget.LABEL_BUSY, new Bounds2(0, 0, width, half * 2));
        addLabel(factory, panel, TimedBonusWidget.LABEL_BOOSTER_VALUE, new Bounds2(width * 0.6, half, width * 0.4, half));
        ButtonWidget collect = factory.createButton();
        panel.addChild(collect);
        collect.setTag(TimedBonusWidget.BUTTON_COLLECT);
        UiStyle.applyButtonStyle(collect, 8);
        collect.setSize(width * 0.9, half * 0.9);
        collect.setPosition(width * 0.05, half * 0.05);
        return container;
    }

    public final void addLabel(WidgetFactory factory, Container panel, int tag, Bounds2 bounds) {
        TextStyleRenderer label = factory.createTextWidget();
        panel.addChild(label);
        label.setTag(tag);
        UiStyle.applyTextStyle(label, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        label.setBounds(bounds);
        label.setAlignment(1);
        label.setLineStyle(48);
        label.setLineStyle(3);
    }

    @Override
    public void showBalance(Bounds userBarBalanceBounds, final TimedBonusWidget widget) {
        ViewWidget coins = getRootWidget() != null ? getRootWidget().findByTag(ANIMATION_COINS) : null;
        if (!(coins instanceof LayerWidget)) {
            widget.onAnimationEvent(TimeBonusAnimation.TIME_BONUS_ANIM_COMPLETE);
            return;
        }
        TimeBonusAnimation animation = new TimeBonusAnimation(getActivity());
        animation.setTargetBounds(userBarBalanceBounds);
        // Each coin that reaches the balance is a step of the count; the last one completes it.
        animation.addProgressListener(new AnimationEventListener() {
            @Override
            public void onStatus(int status) {
                if (status == TimeBonusAnimation.TIME_BONUS_ANIM_COMPLETE) {
                    // The last coin ends the count at the collected balance.
                    widget.userModel.setFunMoney(widget.amount);
                }
                widget.onAnimationEvent(status);
            }

            @Override
            public void onFinished() {
                getActivity().getScheduler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewWidget view = getRootWidget() != null ? getRootWidget().findByTag(ANIMATION_COINS) : null;
                        if (view != null) {
                            view.setVisible(false);
                        }
                    }
                });
            }
        });
        coins.setVisible(true);
        ((LayerWidget) coins).play(animation);
    }

    @Override
    public void showReady(boolean isBoosted, TimedBonusWidget widget) {
        if (isBoosted) {
            widget.onAnimationEvent(TimedBonusWidget.ANIM_EVENT_BOOSTED_LABEL_VISIBLE);
        }
    }

    @Override
    public void collect(boolean isBoosted) {
    }

    /** After a collect (or a reset) the bonus's values are fetched anew and its countdown starts again from its new end. */
    @Override
    public void updateView(final TimedBonusWidget widget, boolean isBoosted) {
        widget.menuComponent.reset(new Runnable() {
            @Override
            public void run() {
                getActivity().getScheduler().post(new Runnable() {
                    @Override
                    public void run() {
                        widget.onAnimationEvent(TimedBonusWidget.ANIM_EVENT_READY_TO_SHOW_COUNTDOWN);
                    }
                });
            }
        });
    }
}

/*
 * Builds a stamp-card panel and keeps its row of stamps in step with a "property_stamps" value.
 * createWidget lays out bottom-aligned labels, a ribbon image, a horizontal stamp box tagged
 * STAMP_CARD_CONTAINER, a guidelines label and a full-size info button, and sets stampGap.
 * onPropertyChanged posts UI-thread tasks that rebuild the stamp cells to fit the box and then
 * play either a reveal or an error animation. A "property_label_switch_anim" value cross-fades the
 * time-left and estimated-bonus labels instead.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.List;
import java.util.Vector;

/**
 * Widget with label and readout fields, a stamp card and an information button.
 */
public class StampCardWidget extends ViewBuilderAttacher {

    private static final boolean SHOW_BOUNDS = false;

    /**
     * A tag, not an id, on the stamp box; the relayout and animation tasks find the box with
     * ViewFinder.find.
     */
    private final static int STAMP_CARD_CONTAINER = IdGenerator.nextId();

    /**
     * Static, so each slot's id is shared by every instance and reused across relayouts; both
     * lists grow lazily to the largest stamp count seen.
     */
    public static List<Integer> stampIconIds = new Vector<>();

    public static List<Integer> stampErrorIds = new Vector<>();

    /**
     * Counts from the last accepted "property_stamps" value; a new value triggers work only when
     * one of them differs.
     */
    public long stampCount;

    public long bonusStampCount;

    /**
     * Set by createWidget to 2.5% of the container width; until then it is 0, and the fit
     * calculation uses that 0.
     */
    public double stampGap;

    @Override
    public void onPropertyChanged(String property, Object value) {
        super.onPropertyChanged(property, value);

        final ViewWidget root = getRootWidget();
        // Without a root widget nothing is updated, and the stored counts stay unchanged.
        if (root == null) {
            return;
        }

        if ("property_label_switch_anim".equals(property) && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget estimatedBonus = root.findById(StampCardScreen.LABEL_ESTIMATED_BONUS);
                    ViewWidget timeLeft = root.findById(StampCardScreen.LABEL_TIME_LEFT);
                    if (estimatedBonus == null || timeLeft == null) {
                        return;
                    }

                    // The Boolean chooses the cross-fade direction; if either label is missing,
                    // nothing happens.
                    ViewFinder.crossFade(0.4f, timeLeft, estimatedBonus, (boolean) value);
                }
            });
        } else if ("property_stamps".equals(property) && value instanceof List) {
            // Element 0 is the stamp total and element 1 the bonus count; any third element
            // selects the error animation. A list with fewer than two elements throws
            // IndexOutOfBoundsException.
            final List list = (List)value;
            // Null counts become 0; non-null elements must be Long for these casts to succeed.
            final long stampTotal = (list.get(0) != null)? (long)list.get(0): 0l;
            final long bonusCount = (list.get(1) != null)? (long)list.get(1): 0l;

            if (stampTotal != this.stampCount || bonusCount != this.bonusStampCount) {
                // relayout stamp card
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        BoxLayout container = (BoxLayout) ViewFinder.find(root, STAMP_CARD_CONTAINER);
                        if (null == container)
                            return;

                        Dimension space = container.getSize();
                        Dimension stampIcon = stampTotal > 0 ? getBuilder().getImageSize("stamp_empty_icon"): null;
                        if (stampTotal > 0) {
                            // Example: icon 100x100, 5 stamps and gap 10 give a row of 540x100. In
                            // a 400x100 box, fitSize returns 400x74.07, so each icon becomes (400
                            // - 40) / 5 = 72 wide and 72 high.
                            double ratio = stampIcon.width / stampIcon.height;
                            Dimension fitSpace = fitSize(space, new Dimension(stampIcon.width * stampTotal + stampGap * (stampTotal - 1), stampIcon.height));
                            stampIcon.width = (fitSpace.width - stampGap * (stampTotal - 1)) / stampTotal;
                            stampIcon.height = stampIcon.width / ratio;
                        }

                        // remove old children
                        container.removeAll();

                        // With a total of 0, the box stays empty after the clear above and no
                        // layout pass runs.
                        if (stampTotal > 0) {
                            for (int i = 0; i < stampTotal; ++i) {
                                // Ids are added only for slots not yet covered, so slot i keeps
                                // the same tags every time the card is rebuilt.
                                if (stampIconIds.size() <= i) {
                                    stampIconIds.add(IdGenerator.nextId());
                                }
                                if (stampErrorIds.size() <= i) {
                                    stampErrorIds.add(IdGenerator.nextId());
                                }
                                placeStamp(container, stampIconIds.get(i), stampErrorIds.get(i), stampIcon.width, stampIcon.height);
                            }

                            container.setLayoutEnabled(true);
                            container.layoutChildren();
                        }
                    }
                });

                // play animation
                if (list.size() > 2) {
                    // A third element picks this error animation; otherwise the stamps are
                    // revealed one by one. Either task is queued after the relayout task.
                    UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            BoxLayout container = (BoxLayout) ViewFinder.find(root, STAMP_CARD_CONTAINER);
                            if (container == null) {
                                return;
                            }

                            // Each icon is hidden and its cell blanked; then, with no delay, the
                            // cell returns at 0.2 alpha and the error overlay is shown. A missing
                            // icon ends the loop, which skips every later slot.
                            for (int i = 0; i < stampTotal; ++i) {
                                final int slot = i;
                                final ViewWidget iconView = container.findByTag(stampIconIds.get(slot));
                                if (iconView == null) {
                                    return;
                                }

                                fadeStamp(iconView, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        final ViewWidget iconContainer = iconView.getParent();
                                        if (iconContainer != null) {
                                            iconContainer.animateAlpha(0.2f, true);
                                        }

                                        ViewWidget errorView = container.findByTag(stampErrorIds.get(slot));
                                        if (errorView != null) {
                                            errorView.setVisible(true);
                                        }
                                    }
                                }, 0);
                            }
                        }
                    });
                } else {
                    UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            BoxLayout container = (BoxLayout) ViewFinder.find(root, STAMP_CARD_CONTAINER);
                            if (container == null) {
                                return;
                            }

                            // With 5 stamps, step is 0.1, the delays are 250, 350, 450, 550 and
                            // 650, and each cell fades in over 0.05 and scales up over 0.1. With 3
                            // stamps the truncated delay step is 166, giving 250, 416 and 582.
                            // With 0 stamps the loop never runs, so the infinite step goes unused.
                            final float step = 0.5f / stampTotal;
                            for (int i = 0; i < stampTotal; ++i) {
                                final int slot = i;
                                final ViewWidget stampView = container.findByTag(stampIconIds.get(slot));
                                if (stampView == null) {
                                    return;
                                }

                                // Only the first bonusCount slots show the filled icon; e.g. with
                                // 2 of 5, slots 2 to 4 show just the empty background when their
                                // cells reappear.
                                fadeStamp(stampView, slot < bonusCount, new Runnable() {
                                    @Override
                                    public void run() {
                                        final ViewWidget stampContainer = stampView.getParent();
                                        if (null != stampContainer) {
                                            stampContainer.fadeIn(step * 0.5f, null);
                                            stampContainer.animateScaleUniform(step, 0.01f, 1.0f, null);
                                        }
                                    }
                                }, 250L + slot * (long)(step * 1000f));
                            }
                        }
                    });
                }

                // Stored at once, before the posted tasks run, so a repeat of the same counts in
                // the meantime is ignored.
                this.stampCount = stampTotal;
                this.bonusStampCount = bonusCount;
            }
        }
    }

    /**
     * Sizes every child from fixed ratios of the container, and sets stampGap, which the stamp
     * fitting in onPropertyChanged reads.
     */
    @Override
    public ViewWidget createWidget(Object arguments, LayoutContext c, ViewState viewState, ElementAnimator options, Bounds2 widgetBounds) {
		WidgetFactory factory = getBuilder();
		Container container = factory.addContainer(arguments);

        double containerWidth = container.getWidth();
        double containerHeight = container.getHeight();

        TextWidget hint = factory.createTextWidget();
        container.addChild(hint);
        hint.setId(StampCardScreen.LABEL_HINT);
        UiStyle.applyFont(hint, UiStyle.FontSize.SMALL, UiStyle.FontWeight.NORMAL);
        double hintLH = hint.getLineHeight();
        // Each bottom label's y is the container height minus its line height, so all four share
        // the container's bottom edge and overlap.
        double hintY = containerHeight - hintLH;
        hint.setSize(containerWidth, hintLH);
        hint.setY(hintY);
        hint.setAlignment(3);

        TextWidget error = factory.createTextWidget();
        container.addChild(error);
        error.setId(StampCardScreen.LABEL_ERROR);
        UiStyle.applyFont(error, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        double errorLH = error.getLineHeight();
        error.setSize(containerWidth, errorLH);
        error.setY(containerHeight - errorLH);
        error.setAlignment(3);

        TextStyleRenderer timeLabel = factory.createAdvancedTextView();
        container.addChild(timeLabel);
        timeLabel.setId(StampCardScreen.LABEL_TIME_LEFT);
        UiStyle.applyFont(timeLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        double timeLabelLH = timeLabel.getLineHeight();
        double timeLabelY = containerHeight - timeLabelLH;
        timeLabel.setSize(containerWidth, timeLabelLH);
        timeLabel.setY(timeLabelY);
        timeLabel.setAlignment(3);

        TextStyleRenderer estimatedBonus = factory.createAdvancedTextView();
        container.addChild(estimatedBonus);
        estimatedBonus.setId(StampCardScreen.LABEL_ESTIMATED_BONUS);
        UiStyle.applyFont(estimatedBonus, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        double estimatedBonusLH = estimatedBonus.getLineHeight();
        double estimatedBonusY = containerHeight - estimatedBonusLH;
        estimatedBonus.setSize(containerWidth, estimatedBonusLH);
        estimatedBonus.setY(estimatedBonusY);
        estimatedBonus.setAlignment(3);

        // Stamp Ribbon
        IImageViewWidget ribbon = factory.createImage("stamp_ribbon");
        container.addChild(ribbon);
        // The ribbon keeps its aspect ratio at full container width and sits just above the
        // highest label top, overlapping it by 10% of the estimated-bonus line height. E.g. width
        // 400 and an 800x200 ribbon give a height of 100; with label tops at 284, 280 and 280 and
        // a line height of 20, ribbonY = 280 + 2 - 100 = 182.
        double ribbonRatio = ribbon.getWidth() / ribbon.getHeight();
        double ribbonHeight = containerWidth / ribbonRatio;
        double ribbonY = Math.min(hintY, Math.min(timeLabelY, estimatedBonusY)) + estimatedBonusLH * 0.1 - ribbonHeight;
        ribbon.setSize(containerWidth, ribbonHeight);
        ribbon.setAlignment(2);
        ribbon.setY(ribbonY);

        stampGap = containerWidth * 0.025;
        double containerContentHeight = ribbonHeight * 0.7;

        BoxLayout stampCardContainer = factory.createBoxLayout(Orientation.HORIZONTAL);
        container.addChild(stampCardContainer);
        stampCardContainer.setTag(STAMP_CARD_CONTAINER);
        stampCardContainer.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        // The box is 85% of the width and 70% of the ribbon height, shifted down by 15% of that
        // height; with a ribbon height of 100 it is 70 high at ribbonY + 10.5.
        stampCardContainer.setSize(containerWidth * 0.85, containerContentHeight);
        stampCardContainer.setY(ribbonY + containerContentHeight * 0.15);
        stampCardContainer.setSpacing(stampGap);

        TextStyleRenderer stampCardGuidelinesLabel = factory.createAdvancedTextView();
        container.addChild(stampCardGuidelinesLabel);
        stampCardGuidelinesLabel.setId(StampCardScreen.LABEL_GUIDE);
        UiStyle.applyFont(stampCardGuidelinesLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        stampCardGuidelinesLabel.setSize(containerWidth, ribbonY);
        stampCardGuidelinesLabel.setAlignment(3);
        stampCardGuidelinesLabel.setLineStyle(32);

        ViewWidget infoButton = factory.createButton();
        container.addChild(infoButton);
        infoButton.setId(StampCardScreen.BUTTON_INFO);
        infoButton.setSize(containerWidth, containerHeight);

        return container;
	}

    /**
     * Fits the content's aspect ratio inside the container. Wider content takes the full width and
     * a reduced height; otherwise it takes the full height and a reduced width. E.g. content
     * 540x100 in 400x100 gives 400x74.07, and content 100x100 in 400x100 gives 100x100.
     */
    public final Dimension fitSize(Dimension containerSize, Dimension contentSize) {
        double ratio = contentSize.width / contentSize.height;
        double resultWidth = containerSize.width;
        double resultHeight = containerSize.height;
        if (ratio >= resultWidth / resultHeight) {
            resultHeight = resultWidth / ratio;
        }
        return new Dimension(ratio * resultHeight, resultHeight);
    }

    /**
     * Each cell stacks three images of the same size: the empty background, the stamp icon tagged
     * iconId, and the error overlay tagged errorId, which starts hidden.
     */
    public final void placeStamp(BoxLayout container, int iconId, int errorId, double width, double height) {
        WidgetFactory actBuilder = getBuilder();

        ContainerWidget cellWidget = actBuilder.createCell(width, height);
        container.addChild(cellWidget);

        IImageViewWidget cellBackground = actBuilder.createImage("stamp_empty_icon");
        cellWidget.addChild(cellBackground);
        cellBackground.setAlignment(2);
        cellBackground.setSize(width, height);

        IImageViewWidget cellIcon = actBuilder.createImage("stamp_icon");
        cellWidget.addChild(cellIcon);
        cellIcon.setAlignment(2);
        cellIcon.setTag(iconId);
        cellIcon.setSize(width, height);

        IImageViewWidget cellError = actBuilder.createImage("stamp_error");
        cellWidget.addChild(cellError);
        cellError.setAlignment(2);
        cellError.setTag(errorId);
        cellError.setSize(width, height);
        cellError.setVisible(false);
    }

    /**
     * The cell is blanked at once and the icon's visibility set; the callback, scheduled after
     * delay, is what brings the cell back. A null icon skips everything, including the callback,
     * and the icon needs a parent.
     */
    public final void fadeStamp(ViewWidget stampIcon, boolean show, final Runnable callback, long delay) {
        if (stampIcon != null) {
            stampIcon.getParent().setAlpha(0);
            stampIcon.setVisible(show);
            if (callback != null) {
                getActivity().getScheduler().schedule(StampCardWidget.this, callback, delay);
            }
        }
    }

	/**
	 * The display manager serves as the widget factory for every builder call in this class.
	 */
	public WidgetFactory getBuilder() {
		return getDisplayManager();
	}
}

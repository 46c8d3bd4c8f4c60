/*
 * Builds a VIP status panel with a background, the current badge, an info icon, name and info
 * texts, a progress bar with the next rank's badge and a full-size button, then updates it as
 * named properties change and as the progress bar appears or disappears. createWidget stores the
 * container's size and the show-info flag in fields that the later handlers reuse for layout, so
 * those handlers depend on it having run. Widgets are found again by id, and the info image by
 * tag.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class VipStatusPresenter extends ViewBuilderAttacher {

    /**
     * Set as the info image's tag, not its id, so lookups use findByTag.
     */
    private final static int INFO_IMAGE = IdGenerator.nextId();

    public double width;
    public double height;
    public boolean showInfoButton;

    public static int getInfoImageId() {
        return INFO_IMAGE;
    }

    public static String localize(VipStatusPresenter presenter, String key) {
        return presenter.getLocalizedText(key);
    }

    /**
     * Nothing happens while no root widget exists, such as before createWidget. A branch acts only
     * when both the name and the value's type match, so unknown names or wrongly typed values are
     * ignored.
     */
    @Override
    public void onPropertyChanged(String name, final Object value) {
        super.onPropertyChanged(name, value);

        final ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }

        if ("propertyVipAvailable".equals(name) && value instanceof Boolean) {
            // Widget changes are posted to the UI thread; root and value are final so the Runnable
            // can capture them.
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    Boolean available = (Boolean)value;

                    TextWidget nameTextWidget = (TextWidget)root.findWidget(WidgetIds.VIP_LEVEL_TEXT);
                    TextWidget vipInfoTextWidget = (TextWidget)root.findWidget(WidgetIds.VIP_LEVEL_INFO_TEXT);
                    ButtonWidget infoIcon = (ButtonWidget)root.findWidget(WidgetIds.INFORMATION_BUTTON);
                    IImageViewWidget newVipImage=(IImageViewWidget)root.findByTag(INFO_IMAGE);
                    IImageViewWidget vipBadge = (IImageViewWidget)root.findWidget(WidgetIds.VIP_BADGE);

                    // Proceeds only when the name text, info text, info button and badge are all
                    // found.
                    if (nameTextWidget != null
                            && vipInfoTextWidget != null
                            && infoIcon != null
                            && vipBadge != null) {

                        // Unavailable: the info button is disabled, the info image and info text
                        // are hidden, and the name text grows to 80% of the panel height to show
                        // the localized message, e.g. 160 units for a 200-unit panel.
                        if (!available) {
                            infoIcon.setEnabled(false);
                            newVipImage.setVisible(false);

                            vipInfoTextWidget.setVisible(false);
                            nameTextWidget.setHeight(height * 0.8);
                            nameTextWidget.setText2(localize(VipStatusPresenter.this, "loc_vip_unavailable"));
                        } else {
                            // Available: the info button and image follow showInfoButton, and the
                            // name text returns to 20% of the height.
                            infoIcon.setEnabled(showInfoButton);
                            newVipImage.setVisible(showInfoButton);
                            vipInfoTextWidget.setVisible(true);

                            nameTextWidget.setHeight(height * 0.2);
                        }
                    }
                }
            });
        } else if ("propertySetCurrentVipBadge".equals(name) && value instanceof String) {
            final String badgeImage = (String)value;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    IImageViewWidget badge = (IImageViewWidget)root.findWidget(WidgetIds.VIP_BADGE);
                    if (badge != null) {
                        // The image is loaded at the badge's current size.
                        Dimension size = badge.getSize();
                        badge.loadImage(badgeImage, size);
                    }
                }
            });
        } else if ("propertySetNextVipBadge".equals(name) && value instanceof String) {
            final String badgeImage = (String)value;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    IImageViewWidget image = (IImageViewWidget)root.findWidget(WidgetIds.NEXT_VIP_RANK_IMAGE);
                    if (image != null) {
                        Dimension size = image.getSize();
                        image.loadImage(badgeImage, size);
                    }
                }
            });
        } else if ("propertySetVipText".equals(name) && value instanceof String) {
            final String text = (String)value;
            // Text without both highlight tags is ignored and nothing is posted.
            if (text.contains("<highlight>") && text.contains("</highlight>")) {
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        TextStyleRenderer vipText = (TextStyleRenderer)root.findWidget(WidgetIds.VIP_LEVEL_TEXT);
                        if (vipText != null) {
                            // The same color value goes to both color arguments and to
                            // setFontScale; the text is appended, not replaced.
                            int textColor = 0xffe6c660;
                            vipText.setColorAt(textColor, textColor);
                            vipText.setFontScale(0.0f, textColor);
                            vipText.appendText(text);
                        }
                    }
                });
            }
        } else if ("propertySetVipInfoText".equals(name) && value instanceof String) {
            final String text = (String)value;
            // Same handling as the VIP text, applied to the info text widget.
            if (text.contains("<highlight>") && text.contains("</highlight>")) {
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        TextStyleRenderer vipText = (TextStyleRenderer)root.findWidget(WidgetIds.VIP_LEVEL_INFO_TEXT);
                        if (vipText != null) {
                            int textColor = 0xffe6c660;
                            vipText.setColorAt(textColor, textColor);
                            vipText.setFontScale(0.0f, textColor);
                            vipText.appendText(text);
                        }
                    }
                });
            }
        } else if ("property_show_info_button".equals(name) && value instanceof  Boolean) {
            // Unlike the other branches, this runs on the calling thread and leaves the
            // showInfoButton field unchanged.
            IImageViewWidget info = (IImageViewWidget)root.findByTag(INFO_IMAGE);
            if (info != null) {
                info.setVisible((Boolean)value);
            }
        }
    }

    /**
     * Reacts only to the progress bar, and only when the info text and badge exist. For height 200
     * and badge height 90, the added case gives badge y = 100 - 54 = 46 with a 100-high text, and
     * the removed case gives a centered y = 100 - 45 = 55 with a 130-high text.
     */
    @Override
    public void onVisibilityChanged(LayoutContext context, int id, boolean added) {
        super.onVisibilityChanged(context, id, added);

        ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }

        if (id == WidgetIds.VIP_PROGRESS_BAR) {
            TextStyleRenderer vipText = (TextStyleRenderer)root.findWidget(WidgetIds.VIP_LEVEL_INFO_TEXT);
            IImageViewWidget vipBadge = (IImageViewWidget)root.findWidget(WidgetIds.VIP_BADGE);

            if (vipText != null && vipBadge != null) {
                if (added) {
                    vipBadge.setY(height / 2d - vipBadge.getHeight() * 0.6);
                    vipText.setHeight(height * 0.5);
                    vipText.setLineStyle(2);
                } else {
                    vipBadge.setY(height / 2d - vipBadge.getHeight() / 2.0);
                    vipText.setHeight(height * 0.65);
                    vipText.setLineStyle(3);
                }
            }
        }
    }

    /**
     * Sizes are fractions of the container, with a margin of 2% of the width: for 500x200 the
     * margin is 10, the badge 150x150, the info icon 50x50, and the name text 500 - 150 - 50 - 30
     * = 270 wide and 40 high.
     */
    @Override
    public ViewWidget createWidget(Object dataModel, LayoutContext parentContext, ViewState viewState, ElementAnimator targetPanel, Bounds2 widgetSize) {

        WidgetFactory wf = getDisplayManager();
        Container container = wf.addContainer(dataModel);
        width = container.getWidth();
        height = container.getHeight();
        double margin = width * 0.02;

        // Read once here; the availability handler uses it later.
        showInfoButton = (Boolean)parentContext.getProperty("property_show_info_button");

        IImageViewWidget bg = wf.createImage("vip_box_bg");
        container.addChild(bg);
        bg.setSize(width, height);
        bg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

        ViewWidget badge = wf.createImage(false);
        container.addChild(badge);
        badge.setId(WidgetIds.VIP_BADGE);
        badge.setSize(width * 0.3, width * 0.3);
        // Starts 0.6 of its height above the background's center, the same offset
        // onVisibilityChanged uses when the progress bar is added.
        badge.setY(bg.getCenterY() - badge.getHeight() * 0.6);
        badge.setX(margin);

        ViewWidget info = wf.createImage("info_icon");
        container.addChild(info);
        info.setTag(INFO_IMAGE);
        info.setSize(width * 0.1, width * 0.1);
        // Right-aligned, two margins in from the background's right edge.
        info.setX(bg.getRight() - info.getWidth() - margin * 2);
        info.setY(2.5 * margin);

        TextStyleRenderer vipName = wf.createTextWidget();
        container.addChild(vipName);
        vipName.setId(WidgetIds.VIP_LEVEL_TEXT);
        vipName.setSize(width - badge.getWidth() - info.getWidth() - margin * 3, height * 0.2);
        vipName.setX(badge.getRight() + margin);
        vipName.setY(height * 0.15);
        UiStyle.applyFont(vipName, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        vipName.setAlignment(32);

        TextStyleRenderer vipInfo = wf.createTextWidget();
        container.addChild(vipInfo);
        vipInfo.setId(WidgetIds.VIP_LEVEL_INFO_TEXT);
        vipInfo.setSize(width - badge.getWidth() - margin * 3, height * 0.5);
        vipInfo.setX(badge.getRight() + margin);
        // On Android the info text starts right under the name; on other platforms it starts half
        // a margin higher.
        vipInfo.setY(getActivity().getDeviceInfo().getPlatform() == Platform.android
                ? vipName.getBottom()
                : vipName.getBottom() - margin / 2);
        vipInfo.setAlignment(16);
        UiStyle.applyFont(vipInfo, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
        vipInfo.setLineStyle(2);

        ProgressBarWidget progressBar = wf.createProgressBar();
        container.addChild(progressBar);
        progressBar.setId(WidgetIds.VIP_PROGRESS_BAR);
        progressBar.setSize(width * 0.75, height * 0.15);
        // Overlaps the badge's bottom by half a margin.
        progressBar.setY(badge.getBottom() - margin / 2);
        progressBar.setX(margin * 2);
        UiStyle.applyProgressStyle(progressBar, ProgressBarWidget.ProgressStyle.ROUNDED_BROWN, ProgressBarWidget.ProgressColor.YELLOW);

        ViewWidget nextBadge = wf.createImage(false);
        container.addChild(nextBadge);
        nextBadge.setId(WidgetIds.NEXT_VIP_RANK_IMAGE);
        nextBadge.setSize(width * 0.15, width * 0.15);
        // Vertically centered on the progress bar, one margin to its right.
        nextBadge.setY(progressBar.getCenterY() - nextBadge.getHeight() / 2);
        nextBadge.setX(progressBar.getRight() + margin);

        ButtonWidget infoButton = wf.createButton();
        container.addChild(infoButton);
        infoButton.setId(WidgetIds.INFORMATION_BUTTON);
        // The button spans the whole container and is the last child added.
        infoButton.setSize(width, height);

        return container;
    }
}

/*
 * Lays out the widgets of lobby list cells: game tiles, room rows and a promotion cell. bindItem
 * picks the path from the item's type. Game tiles go through drawRoomTile, which sets up the
 * frame, placeholders, jackpot overlay and label, low-res icon, tags, feature badges, download
 * controls and favourite checkbox. All of these are sub-widgets of one TileWidget, addressed by
 * the integer ids declared here. Room rows and the promotion cell instead create new child widgets
 * inside a Container. Sizes come from the cell's width and height, the room_frame_button image
 * size read at construction, and UiStyle fonts.
 */
package unnamed;

import static unnamed.RoomListUtils.stripLinkedJackpotPrefix;
import static unnamed.GameListItem.LABEL_DOWNLOAD_PROGRESS;
import static unnamed.GameListItem.LABEL_DOWNLOAD_SIZE;
import static unnamed.GameListItem.LABEL_FEATURED_MAXBET;
import static unnamed.GameListItem.LABEL_FEATURED_XP;
import static unnamed.GameListItem.LABEL_JACKPOT;
import static unnamed.GameListItem.VALUESELECTOR_DOWNLOAD_PROGRESS;
import static unnamed.IconFrameHelper.frameIconName;
import static unnamed.IconFrameHelper.noThumbIconName;
import static unnamed.UiStyle.applyCorner;

import android.graphics.Color;

import com.rennonex.app.widgets.IImageViewWidget;

import unnamed.RoomListUtils.GameListContext;
import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;
import unnamed.UiStyle.TextStyle;

public class RoomTileLayout {
    /**
     * Image name used both to measure the enter button (buttonSize) and as its background images
     * in createEnterButton.
     */
    private final static String ROOM_FRAME_BUTTON_IMAGE = "room_frame_button";

    private static final boolean SHOW_BOUNDS = false;

    /**
     * Sub-widget ids used in TileWidget calls; each takes the next IdGenerator value once, at
     * class initialisation, in declaration order.
     */
    public static final int IMAGE_DOWNLOAD = IdGenerator.nextId();
    public static final int IMAGE_HIRES_ICON = IdGenerator.nextId();
    public static final int IMAGE_LORES_ICON = IdGenerator.nextId();
    public static final int ANIMATION_ICON = IdGenerator.nextId();
    public static final int ANIMATION_FRAME = IdGenerator.nextId();
    public static final int IMAGE_FRAME = IdGenerator.nextId();
    public static final int IMAGE_TAG = IdGenerator.nextId();
    public static final int LABEL_TAG = IdGenerator.nextId();
    public static final int IMAGE_PLACEHOLDER = IdGenerator.nextId();
    public static final int LABEL_PLACEHOLDER_TEXT = IdGenerator.nextId();
    public static final int ARC_BACKGROUND = IdGenerator.nextId();
    public static final int LABEL_SIZE_BACKGROUND = IdGenerator.nextId();
    public static final int IMAGE_BADGE_MAXBET_FEATURE = IdGenerator.nextId();
    public static final int IMAGE_BADGE_XP_FEATURE = IdGenerator.nextId();
    public static final int LOD_ITEM_LINKED_JACKPOT_TOP_OVERLAY = IdGenerator.nextId();

    public final WidgetFactory widgetFactory;
    /**
     * Native size of the room_frame_button image, later multiplied by uniformScale in
     * createEnterButton.
     */
    public final Dimension buttonSize;
    /**
     * Font size passed for both feature badge labels: the XSMALL size on tablets, SMALL on other
     * devices.
     */
    public final float scale;

    /**
     * These static helpers only forward to UiStyle, so the layout code can read fonts, sizes,
     * colours and scale in short calls.
     */
    static String fontName(FontWeight weight) {
        return UiStyle.getFontName(weight);
    }

    static float sizeFor(FontSize size) {
        return UiStyle.getFontSize(size);
    }

    static int textColor(TextStyle style) {
        return UiStyle.getTextColor(style);
    }

    static double unitSize() {
        return UiStyle.getScale();
    }

    static void applyStyle(TextWidget text, FontSize size, FontWeight weight) {
        UiStyle.applyFont(text, size, weight);
    }

    public RoomTileLayout(WidgetFactory widgetFactory, AppContext context) {
        this.widgetFactory = widgetFactory;
        buttonSize = widgetFactory.getSize(ROOM_FRAME_BUTTON_IMAGE);
        scale = context.getDevice().isTablet() ? sizeFor(FontSize.XSMALL) : sizeFor(FontSize.SMALL);
    }

    public final void layoutDownloadButton(TileWidget tileWidget, Dimension bounds, boolean isCompact) {
        tileWidget.setImage(IMAGE_DOWNLOAD, "button_download", null);
        // Compact tiles get a slightly smaller square placed higher. For a non-compact 200x300
        // tile the side is 31.6 and the position is (28, 160), since 28.92 and 160.59 are cast to
        // int; the position uses alignment code 35.
        final Bounds2 downloadButtonBounds = isCompact
                ? new Bounds2(0, 0, bounds.width * 0.147, bounds.width * 0.147)
                : new Bounds2(0, 0, bounds.width * 0.158, bounds.width * 0.158);
        if (isCompact) {
            downloadButtonBounds.setPosition((int) (bounds.width * 0.144602), (int) (bounds.height * 0.3038), 35);
        } else {
            downloadButtonBounds.setPosition((int) (bounds.width * 0.144602), (int) (bounds.height * 0.5353), 35);
        }

        tileWidget.setBounds(IMAGE_DOWNLOAD, downloadButtonBounds);
    }

    /**
     * Gives BUTTON_DOWNLOAD a rect at the origin of the given size; drawRoomTile passes the full
     * tile width and height.
     */
    public final void setDownloadButtonBounds(TileWidget tileWidget, double buttonWidth, double buttonHeight) {
        tileWidget.setBounds(GameListItem.BUTTON_DOWNLOAD, new Bounds2(0, 0, buttonWidth, buttonHeight));
    }

    /**
     * Adds an enter button whose size is the room_frame_button image size times uniformScale, so a
     * 200x80 image at scale 0.5 gives a 100x40 button.
     */
    public final void createEnterButton(WidgetFactory widgetFactory, Container container, double width, double height, double uniformScale) {
        final ButtonWidget buttonWidget = widgetFactory.createButton();
        container.addChild(buttonWidget);

        buttonWidget.setTag(RoomListItem.BUTTON_ENTER);
        buttonWidget.setBackgroundImages(
                ROOM_FRAME_BUTTON_IMAGE,
                ROOM_FRAME_BUTTON_IMAGE,
                null
        );

        buttonWidget.setBounds(new Bounds2(0, 0,
                buttonSize.width * uniformScale,
                buttonSize.height * uniformScale)
        );

        // Anchored at the point (width / 2, height) with gravity code 51, so it tracks the
        // container's bottom edge whatever the button size.
        buttonWidget.layoutWithGravity(width / 2, height, 51);
        // Font size follows the global UI scale (3% of unitSize), not the button's scaled size.
        buttonWidget.setFont(fontName(FontWeight.BOLD), unitSize() * 0.03);
        buttonWidget.setTextColor3(Color.WHITE);
    }

    /**
     * Compact tiles use a square of 22.2% of width placed at 20.38% of height; others use 25.6% at
     * 33.53%. Both sides come from width, so the checkbox stays square.
     */
    public final void layoutFavouriteCheckbox(TileWidget tileWidget, boolean isCompact, double width, double height) {
        Bounds2 checkBoxBounds;
        if (isCompact) {
            checkBoxBounds = new Bounds2(0, 0, width * 0.222, width * 0.222);
            checkBoxBounds.setPosition((int) (width * 0.144602), (int) (height * 0.2038), 35);
        } else {
            checkBoxBounds = new Bounds2(0, 0, width * 0.256, width * 0.256);
            checkBoxBounds.setPosition((int) (width * 0.1425), (int) (height * 0.3353), 35);
        }

        tileWidget.setBounds(GameListItem.CHECKBOX_FAVOURITE, checkBoxBounds);

        // Unchecked and checked images for the favourite state.
        tileWidget.setImageStates(
                GameListItem.CHECKBOX_FAVOURITE,
                "icon_fav",
                "icon_fav_selected"
        );

    }

    public final void layoutFeatureBadges(TileWidget tileWidget, Dimension bounds, GameConfig gameConfig) {
        // Looked up against the current wall-clock time, so the same game can show different
        // badges on different binds.
        GameConfig.TimeWindow info = gameConfig.findTimeWindow(System.currentTimeMillis());
        if (info != null) {
            // Badge side is 30% of tile width and x is 70%, so the badge ends at the right edge.
            // For width 200: side 60, x 140, top y 3.
            final double radius = bounds.width * 0.3;
            final double y = radius * 0.05;
            // The XP badge starts at badgeBottom. That is just under the maxbet badge (y + 0.9 ×
            // side, e.g. 57, overlapping it by 10%) when the maxbet badge is shown, otherwise the
            // same top y.
            double badgeBottom = y;
            // A priority above zero shows the blue maxbet badge; its label reuses the image's rect
            // so the text sits over the badge.
            if (info.priority > 0) {
                final Bounds2 rect = new Bounds2(bounds.width * 0.7, y, radius, radius);
                tileWidget.setImage(IMAGE_BADGE_MAXBET_FEATURE, "feature_badge_blue", null);
                tileWidget.setBounds(IMAGE_BADGE_MAXBET_FEATURE, rect);
                tileWidget.setVisible(IMAGE_BADGE_MAXBET_FEATURE, true);

                tileWidget.setBounds(LABEL_FEATURED_MAXBET, rect);
                tileWidget.setVisible(LABEL_FEATURED_MAXBET, true);
                tileWidget.setFont(LABEL_FEATURED_MAXBET, fontName(FontWeight.BOLD), scale);
                tileWidget.setTextColor(LABEL_FEATURED_MAXBET, Color.WHITE);
                tileWidget.setMaxLines(LABEL_FEATURED_MAXBET, 0);
                tileWidget.setAlignment(LABEL_FEATURED_MAXBET, 35);
                tileWidget.setTextSize(LABEL_FEATURED_MAXBET, 20f);

                badgeBottom = y + radius * 0.9;
            } else {
                tileWidget.setVisible(IMAGE_BADGE_MAXBET_FEATURE, false);
                tileWidget.setVisible(LABEL_FEATURED_MAXBET, false);
            }
            // A variant above zero shows the green XP badge, styled like the maxbet one but
            // stacked at badgeBottom.
            if (info.variant > 0) {
                final Bounds2 rect = new Bounds2(bounds.width * 0.7, badgeBottom, radius, radius);
                tileWidget.setImage(IMAGE_BADGE_XP_FEATURE, "feature_badge_green", null);
                tileWidget.setBounds(IMAGE_BADGE_XP_FEATURE, rect);
                tileWidget.setVisible(IMAGE_BADGE_XP_FEATURE, true);

                tileWidget.setBounds(LABEL_FEATURED_XP, rect);
                tileWidget.setVisible(LABEL_FEATURED_XP, true);
                tileWidget.setFont(LABEL_FEATURED_XP, fontName(FontWeight.BOLD), scale);
                tileWidget.setTextColor(LABEL_FEATURED_XP, Color.WHITE);
                tileWidget.setMaxLines(LABEL_FEATURED_XP, 0);
                tileWidget.setAlignment(LABEL_FEATURED_XP, 35);
                tileWidget.setTextSize(LABEL_FEATURED_XP, 20f);


            } else {
                tileWidget.setVisible(IMAGE_BADGE_XP_FEATURE, false);
                tileWidget.setVisible(LABEL_FEATURED_XP, false);
            }
        } else {
            // With no time window covering now, all four badge widgets are hidden.
            tileWidget.setVisible(IMAGE_BADGE_MAXBET_FEATURE, false);
            tileWidget.setVisible(LABEL_FEATURED_MAXBET, false);
            tileWidget.setVisible(IMAGE_BADGE_XP_FEATURE, false);
            tileWidget.setVisible(LABEL_FEATURED_XP, false);
        }
    }

    /**
     * The hide helpers still assign full-tile bounds, so each widget keeps a placed rect of its
     * own while hidden.
     */
    public final void hideHiresIcon(TileWidget tileWidget, Bounds2 bounds) {
        tileWidget.setVisible(IMAGE_HIRES_ICON, false);
        tileWidget.setBounds(IMAGE_HIRES_ICON, new Bounds2(bounds));
    }

    public final void hideAnimationIcon(TileWidget tileWidget, Bounds2 bounds) {
        tileWidget.setBounds(ANIMATION_ICON, new Bounds2(bounds));
        tileWidget.setVisible(ANIMATION_ICON, false);
    }

    public final void hideAnimationFrame(TileWidget tileWidget, Bounds2 bounds) {
        tileWidget.setBounds(ANIMATION_FRAME, new Bounds2(bounds));
        tileWidget.setVisible(ANIMATION_FRAME, false);
    }

    public final void showImageFrame(TileWidget tileWidget, GameConfig gameConfig, double width, double height) {
        // The frame image is chosen per game by IconFrameHelper and spans the whole tile.
        tileWidget.setImage(IMAGE_FRAME, frameIconName(gameConfig), null);
        tileWidget.setBounds(IMAGE_FRAME, new Bounds2(0, 0, width, height));
        tileWidget.setVisible(IMAGE_FRAME, true);
    }

    public final void layoutJackpotLabel(WidgetFactory widgetFactory, TileWidget tileWidget, GameConfig gameConfig, double width, double height) {
        // Only jackpot games get the label styled; for other games the label widget is left as it
        // was. For width 200 and height 400 the rect is (10, 9, 180, 28) and the font size is 20.
        if (gameConfig.hasJackpot()) {
            final Bounds2 rect = new Bounds2(
                    width * 0.05,
                    height * 0.0225,
                    width * 0.90,
                    height * 0.07
            );
            tileWidget.setBounds(LABEL_JACKPOT, rect);
            tileWidget.setFont(LABEL_JACKPOT, fontName(FontWeight.BOLD), height * 0.05);
            tileWidget.setTextColor(LABEL_JACKPOT, Color.WHITE);
            tileWidget.setAlignment(LABEL_JACKPOT, 51);
            tileWidget.setShadow(LABEL_JACKPOT, 0xff020202, 0, 0, (float)(unitSize()*0.004f));
        }
    }

    public final void addLinkedJackpotOverlay(String assetId, TileWidget tileWidget, Bounds2 bounds) {
        // The overlay spans the given bounds and gets three paths built from the asset id: a
        // thumbnail variant, the plain one (null suffix) and an anim/anim.json animation. It is
        // shown at once.
        tileWidget.setBounds(LOD_ITEM_LINKED_JACKPOT_TOP_OVERLAY, new Bounds2(bounds));
        tileWidget.setImageSet(
                LOD_ITEM_LINKED_JACKPOT_TOP_OVERLAY,
                LinkedJackpotLayout.iconPath(assetId, "icon_frame_overlay_top", "thumbnail"),
                LinkedJackpotLayout.iconPath(assetId, "icon_frame_overlay_top", null),
                LinkedJackpotLayout.iconPath(assetId, "icon_frame_overlay_top", "anim/anim.json")
        );
        tileWidget.setVisible(LOD_ITEM_LINKED_JACKPOT_TOP_OVERLAY, true);
    }

    public final void setPlaceholderText(TileWidget tileWidget, GameConfig gameConfig, Bounds2 bounds) {
        tileWidget.setText(LABEL_PLACEHOLDER_TEXT, gameConfig.getPlaceholderText());
        // The fallback text is prepared hidden. It spans the middle 60% horizontally (x at 20%)
        // and the full height, so width 200 gives x 40 and width 120. layoutLoresIcon reveals it
        // when the icon fails to load.
        final double width = bounds.width * 0.6;
        tileWidget.setBounds(
                LABEL_PLACEHOLDER_TEXT,
                new Bounds2(
                        bounds.width * 0.2,
                        0,
                        width,
                        bounds.height));
        tileWidget.setFont(LABEL_PLACEHOLDER_TEXT, fontName(FontWeight.NORMAL), sizeFor(FontSize.NORMAL));
        tileWidget.setTextColor(LABEL_PLACEHOLDER_TEXT, textColor(TextStyle.TEXT));
        tileWidget.setVisible(LABEL_PLACEHOLDER_TEXT, false);
        tileWidget.setAlignment(LABEL_PLACEHOLDER_TEXT, 35);
    }

    public final void setImagePlaceholder(TileWidget tileWidget, GameConfig gameConfig, double width, double height) {
        // The placeholder image is set and sized but stays hidden until layoutLoresIcon reports a
        // failed load.
        tileWidget.setImage(IMAGE_PLACEHOLDER, noThumbIconName(gameConfig), null);
        tileWidget.setBounds(IMAGE_PLACEHOLDER, new Bounds2(0, 0, width, height));
        tileWidget.setVisible(IMAGE_PLACEHOLDER, false);
    }

    public final void layoutDownloadProgress(TileWidget tileInstance, double width, Dimension bounds, Platform platform) {
        // Every part of this progress group is left hidden here: arc background, progress
        // selector, percentage label and size label. The ring side is a quarter of the passed
        // width, e.g. 50 for width 200.
        final double radius = width * 0.25;

        final Bounds2 rect = Bounds2.aligned(bounds, new Dimension(radius, radius), 35);

        tileInstance.setVisible(ARC_BACKGROUND, false);

        // The margin is 2% of width on Android and 1% elsewhere (4 or 2 for width 200). It is
        // passed negated to inset to get the arc background's bounds.
        final double backgroundMargin = (platform == Platform.android
                ? 0.02
                : 0.01) * width;
        Bounds2 downloadArcBounds = rect.inset(-backgroundMargin, -backgroundMargin);
        tileInstance.setBounds(ARC_BACKGROUND, downloadArcBounds);
        tileInstance.setImage(ARC_BACKGROUND, "download_arc_background", null);
        tileInstance.setVisible(VALUESELECTOR_DOWNLOAD_PROGRESS, false);
        // Both progress colours are the same value; the angles are 180 and 180 and the initial
        // progress is 0.25.
        int progressColor = 0xfff3ffff;
        tileInstance.setBounds(VALUESELECTOR_DOWNLOAD_PROGRESS, rect);
        tileInstance.setProgressColors(VALUESELECTOR_DOWNLOAD_PROGRESS, progressColor, progressColor);
        tileInstance.setProgressAngles(VALUESELECTOR_DOWNLOAD_PROGRESS, 180, 180);
        tileInstance.setProgress(VALUESELECTOR_DOWNLOAD_PROGRESS, 0.25);
        tileInstance.setVisible(LABEL_DOWNLOAD_PROGRESS, false);
        tileInstance.setFont(LABEL_DOWNLOAD_PROGRESS, fontName(FontWeight.BOLD), sizeFor(FontSize.NORMAL));
        tileInstance.setTextColor(LABEL_DOWNLOAD_PROGRESS, textColor(TextStyle.TEXT));
        // The percentage label is 60% of the arc background's size, placed inside it with code 35.
        tileInstance.setBounds(LABEL_DOWNLOAD_PROGRESS,
                Bounds2.alignedIn(downloadArcBounds, new Dimension(downloadArcBounds.width * 0.6, downloadArcBounds.height * 0.6), 35)
        );
        tileInstance.setAlignment(LABEL_DOWNLOAD_PROGRESS, 35);
        tileInstance.setOverlayColor(LABEL_DOWNLOAD_PROGRESS, 0x78000000);

        final double downloadSizeTextFontSize = sizeFor(FontSize.NORMAL);

        // The size label sits above the arc: its top is 1.4 font sizes above the arc background's
        // top and it is 1.1 font sizes tall, leaving a gap of 0.3. With font size 20 that is 28
        // above, 22 tall and a 6 gap. Its x and width match the ring rect.
        final Bounds2 sizeLabelBounds = new Bounds2(rect.x, downloadArcBounds.y - downloadSizeTextFontSize * 1.4, rect.width, downloadSizeTextFontSize * 1.1);
        tileInstance.setVisible(LABEL_DOWNLOAD_SIZE, false);
        tileInstance.setFont(LABEL_DOWNLOAD_SIZE, fontName(FontWeight.BOLD), downloadSizeTextFontSize);
        tileInstance.setTextColor(LABEL_DOWNLOAD_SIZE, textColor(TextStyle.TEXT));
        tileInstance.setBounds(LABEL_DOWNLOAD_SIZE, sizeLabelBounds);
        tileInstance.setAlignment(LABEL_DOWNLOAD_SIZE, 35);

        // The background reuses the size label's bounds so the two line up; this method does not
        // set its visibility.
        tileInstance.setImage(LABEL_SIZE_BACKGROUND, "dark_rounded_bg", null);
        tileInstance.setBounds(LABEL_SIZE_BACKGROUND, sizeLabelBounds);
    }

    public final IImageViewWidget createRoomImage(WidgetFactory widgetFactory, Container container, double width, double height) {
        // The room_frame image fills the container; layoutRoomView divides the container height by
        // this image's native height to get uniformScale.
        final IImageViewWidget imageViewWidget = widgetFactory.createImage("room_frame");
        container.addChild(imageViewWidget);
        imageViewWidget.setBounds(new Bounds2(0, 0, width, height));
        return imageViewWidget;
    }

    public final Bounds2 createRoomIcon(WidgetFactory widgetFactory, Container container, RoomInfo item, double width, double uniformScale) {
        // room_new is created only to read its image size and is never added to the container. The
        // room's own icon gets that size times uniformScale at (8%, 6%) of width.
        final Dimension roomIconSize = widgetFactory.createImage("room_new").getImage();
        Bounds2 roomIconBounds = new Bounds2(width * 0.08, width * 0.06, roomIconSize.width * uniformScale, roomIconSize.height * uniformScale);
        // A returned width of 0 means no icon. That happens for a null or empty icon name, and
        // when creating the image throws NullPointerException or ImageNotFoundException, which is
        // logged.
        if (item.getIcon() != null && !item.getIcon().isEmpty()) {
            try {
                final ViewWidget roomNew = widgetFactory.createImage(item.getIcon());
                container.addChild(roomNew);
                roomNew.setBounds(roomIconBounds);
            } catch (NullPointerException | IImageViewWidget.ImageNotFoundException e) {
                Logger.warn("Room icon " + item.getIcon() + " does not exist!");
                roomIconBounds.width = 0;
            }
        } else {
            roomIconBounds.width = 0;
        }
        return roomIconBounds;
    }

    public final void layoutRoomLabel(WidgetFactory widgetFactory, Container container, double width, Bounds2 bounds2) {
        final TextWidget roomText = widgetFactory.createTextWidget();
        container.addChild(roomText);
        applyStyle(roomText, FontSize.LARGE, FontWeight.LIGHT);
        roomText.setTag(RoomListItem.LABEL_ROOM);

        double roomLabelLeft;
        // The label starts right of the icon, after a gap of 2.5% of width (7.5 for width 300).
        // When the icon width is 0 it starts at the icon's x instead. It fills to the right edge
        // and takes the icon's y and height.
        if (bounds2.width > 0) {
            roomLabelLeft = bounds2.right() + width*0.025;
        } else {
            roomLabelLeft = bounds2.x;
        }

        roomText.setBounds(new Bounds2(roomLabelLeft, bounds2.y, width - roomLabelLeft, bounds2.height));
        roomText.setLineStyle(1);
        roomText.setVerticalAlign(32);
    }

    public final void layoutNewTopTag(WidgetFactory widgetFactory, TileWidget tileWidget, Dimension bounds, GameConfig gameConfig, boolean isCompact) {
        // Both tag widgets are hidden first, so every early return below leaves them hidden.
        tileWidget.setVisible(IMAGE_TAG, false);
        tileWidget.setVisible(LABEL_TAG, false);
        // Jackpot games and HighRoller games never get a tag, and neither do games with neither
        // the New nor the Top flag.
        if(gameConfig.hasJackpot()) {
            return;
        }

        final boolean hasNew = gameConfig.hasFeature(GameConfig.FeatureFlag.New);
        final boolean hasTop = gameConfig.hasFeature(GameConfig.FeatureFlag.Top);

        if(gameConfig.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
            return;
        }
        if ( !(hasNew || hasTop)) {
            return;
        }

        // Text size is 4.8% of tile height, or 2.5% on compact tiles; height 400 gives 19.2
        // non-compact.
        final double textSize = bounds.height * (isCompact ? 0.025 : 0.048);
        tileWidget.setImage(IMAGE_TAG, "gameicon_new", null);
        tileWidget.setVisible(IMAGE_TAG, true);

        final String fontName = fontName(FontWeight.BOLD);
        // When both flags are set, Top's text wins. The localised string is upper-cased and then
        // measured so the tag can be sized to it.
        final String labelText = widgetFactory.getString(gameConfig.hasFeature(GameConfig.FeatureFlag.Top) ? "loc_top" : "loc_new").toUpperCase();
        final Dimension bbox = widgetFactory.getTextSize(labelText, fontName, textSize);
        tileWidget.setText(LABEL_TAG, labelText);
        tileWidget.setFont(LABEL_TAG, fontName, textSize);
        tileWidget.setTextColor(LABEL_TAG, 0xffffc59f);
        tileWidget.setAlignment(LABEL_TAG, 35);
        tileWidget.setVisible(LABEL_TAG, true);

        // Padding is 0.9 text sizes per side horizontally and one text size per side vertically.
        // With text size 19.2 and a 60x20 text box the tag is 94.56 by 58.4.
        final double padding = textSize * 0.9;
        final double paddingVertical = textSize;

        final double verticalOffset;
        // Compact tiles push the tag down by 3.8% of height; others keep it at the top edge.
        if(isCompact) {
            verticalOffset = bounds.height *0.038;
        }
        else {
            verticalOffset = 0;
        }

        tileWidget.setBounds(IMAGE_TAG,
                new Bounds2(bounds.width*0.0, verticalOffset, bbox.width + padding*2, bbox.height + paddingVertical  *2)
        );
        // The label reads back the image's bounds so text and tag image coincide; this needs the
        // IMAGE_TAG setBounds above to run first.
        tileWidget.setBounds(LABEL_TAG, tileWidget.getBounds(IMAGE_TAG));
    }


    public final void layoutLoresIcon(TileWidget tileWidget, GameConfig gameConfig, Bounds2 bounds) {
        // The placeholder text is prepared first so the load callback can toggle it.
        setPlaceholderText(tileWidget, gameConfig, bounds);
        try {
            tileWidget.setImage(IMAGE_LORES_ICON,
                    gameConfig.buildIconPath(true),
                    new SuccessCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean loaded) {
                            // the placeholder is only shown while no icon could be loaded
                            tileWidget.setVisible(IMAGE_PLACEHOLDER, !loaded);
                            tileWidget.setVisible(LABEL_PLACEHOLDER_TEXT, !loaded);
                        }
                    }
            );
            tileWidget.setBounds(IMAGE_LORES_ICON, new Bounds2(bounds));
            tileWidget.setVisible(IMAGE_LORES_ICON, true);
        } catch (IImageViewWidget.ImageNotFoundException e) {
            tileWidget.setVisible(IMAGE_PLACEHOLDER, true);
            tileWidget.setVisible(LABEL_PLACEHOLDER_TEXT, true);
        }

    }

    public final void drawRoomTile(WidgetFactory widgetFactory, TileWidget tileWidget, GameConfig gameConfig, GameListContext context) {
        // Order matters: the placeholder image and text are set up before layoutLoresIcon, whose
        // callback or exception path reveals them.
        final boolean isCompact = gameConfig.isCompact();
        final double width = tileWidget.getWidth();
        final double height = tileWidget.getHeight();

        final Dimension bounds = new Dimension(width, height);

        final Bounds2 bounds2 = new Bounds2(0, 0, width, height);

        showImageFrame(tileWidget, gameConfig, width, height);
        setImagePlaceholder(tileWidget, gameConfig, width, height);
        hideAnimationFrame(tileWidget, bounds2);

        // A null result means the game has no linked jackpot, so no overlay is added.
        String linkedJackpot = stripLinkedJackpotPrefix(gameConfig.getLinkedItems());

        if (linkedJackpot != null) {
            addLinkedJackpotOverlay(linkedJackpot, tileWidget, bounds2);
        }
        layoutJackpotLabel(widgetFactory, tileWidget, gameConfig, width, height);

        layoutLoresIcon(tileWidget, gameConfig, bounds2);
        hideHiresIcon(tileWidget, bounds2);
        hideAnimationIcon(tileWidget, bounds2);

        // In the Markenapp context the new/top tag here and the favourite checkbox below are both
        // skipped.
        if(!context.isMarkenapp()) {
            layoutNewTopTag(widgetFactory, tileWidget, bounds, gameConfig, isCompact);
        }

        layoutFeatureBadges(tileWidget, bounds, gameConfig);

        layoutDownloadButton(tileWidget, bounds, isCompact);
        // context.getUserInfo() supplies the Platform that picks the arc margin.
        layoutDownloadProgress(tileWidget, width, bounds, context.getUserInfo());
        setDownloadButtonBounds(tileWidget, width, height);

        if(!context.isMarkenapp()) {
            layoutFavouriteCheckbox(tileWidget, isCompact, width, height);
        }
    }

    public final void layoutPromotion(WidgetFactory widgetFactory, Container container, GameListContext context) {
        double tileWith = container.getWidth();
        double tileHeight = container.getHeight();

        // The background image is shifted 8% of the cell's width to the right.
        ViewWidget bgImage = widgetFactory.createImage("lobby_promotion_bg_cut");
        container.addChild(bgImage);
        bgImage.setSize(tileWith, tileHeight);
        bgImage.setPosition(tileWith * 0.08, 0);

        // The content root is 77.6% by 92.4% of the cell, placed at (19.5%, 3.4%); all promotion
        // content goes inside it.
        Container promoRoot = widgetFactory.createFrameContainer(tileWith * 0.776, tileHeight * 0.924);
        container.addChild(promoRoot);
        promoRoot.setPosition(tileWith * 0.195, tileHeight * 0.034);

        double rootHeight = promoRoot.getHeight();
        double rootWidth = promoRoot.getWidth();
        double roottopPad = rootHeight * 0.01;

        ViewWidget imagePromo = widgetFactory.createImage("gta_promo_icon");
        promoRoot.addChild(imagePromo);
        // Height keeps the image's aspect ratio at the root's width, so a 600x200 image in a
        // 300-wide root becomes 300x100.
        imagePromo.setSize(rootWidth, rootWidth / (imagePromo.getWidth() / imagePromo.getHeight()));
        imagePromo.setOffsetY(rootHeight * 0.015);
        imagePromo.requestLayout();

        ButtonWidget promoButton = widgetFactory.createButton();
        promoRoot.addChild(promoButton);
        promoButton.setTag(GtaPromoPresenter.BUTTON_INSTALL_GTA);
        promoButton.setFont(fontName(FontWeight.BOLD), sizeFor(FontSize.NORMAL));
        applyCorner(promoButton, 12);
        promoButton.setMaxWidth(rootWidth * 0.85);
        promoButton.setTopOffset(rootHeight * 0.03);
        promoButton.requestLayout();

        TextStyleRenderer headerText = widgetFactory.createAdvancedTextView();
        promoRoot.addChild(headerText);
        headerText.setSize(rootWidth * 0.918, rootHeight * 0.088);
        headerText.requestLayout();
        headerText.setTag(GtaPromoPresenter.LABEL_PROMO_HEADER);
        headerText.setLineStyle(3);
        headerText.setVerticalAlign(32);
        headerText.setFont(fontName(FontWeight.BOLD), sizeFor(FontSize.NORMAL));
        headerText.setTextColor(textColor(TextStyle.TEXT));
        // The header is attached to the promo image with a pad of 1% of root height. The marker is
        // then attached to the header, and the text to the marker and button, so each anchor must
        // be created and added before the view attached to it.
        headerText.attachView(imagePromo, roottopPad, true);
        headerText.newLine();

        // A thin bar, 11% of root width and 0.8% of its height, filled with a translucent colour.
        ViewWidget headerMarker = widgetFactory.createFrameContainer(rootWidth * 0.11, rootHeight * 0.008);
        promoRoot.addChild(headerMarker);
        headerMarker.setBackgroundColor(0x80ffffff);
        headerMarker.attachText(headerText, roottopPad, true);
        headerMarker.requestLayout();

        TextWidget promoText = widgetFactory.createTextWidget();
        promoRoot.addChild(promoText);
        promoText.setSize(rootWidth * 0.95, rootHeight * 0.38);
        promoText.requestLayout();
        promoText.setTag(GtaPromoPresenter.LABEL_PROMO_TEXT);
        promoText.setLineStyle(3);
        promoText.setVerticalAlign(16);
        promoText.setFont(fontName(FontWeight.NORMAL), (float) (rootHeight * 0.035));
        promoText.setTextColor(textColor(TextStyle.TEXT));
        // The promo text is tied both to the marker line and to the install button, with the same
        // pad for each.
        promoText.attachView(headerMarker, roottopPad, false);
        promoText.attachButton(promoButton, roottopPad, false);
    }

    public void bindItem(ViewWidget viewWidget, Object item, GameListContext context) {
        // GameConfig becomes a game tile, RoomInfo a room row and PlaceholderItem the promotion
        // cell; any other item leaves the widget untouched. The casts rely on the widget matching
        // the item type.
        if (item instanceof GameConfig) {
            drawRoomTile(widgetFactory, (TileWidget) viewWidget, (GameConfig) item, context);
        } else if (item instanceof RoomInfo) {
            layoutRoomView(widgetFactory, (Container) viewWidget, (RoomInfo) item);
        } else if(item instanceof PlaceholderItem) {
            layoutPromotion(widgetFactory, (Container) viewWidget, context);
        }
    }

    /*Render Room information*/
    public final void layoutRoomView(WidgetFactory widgetFactory, Container container, RoomInfo item) {
        final double containerWidth = container.getWidth();
        final double containerHeight = container.getHeight();

        final IImageViewWidget roomImage = createRoomImage(widgetFactory, container, containerWidth, containerHeight);

        // Maps the frame image's native height onto the row: a 240-high image in a 120-high row
        // gives 0.5, used for the button and the icon.
        final double uniformScale = containerHeight / roomImage.getImage().height;

        createEnterButton(widgetFactory, container, containerWidth, containerHeight, uniformScale);
        final Bounds2 bounds2 = createRoomIcon(widgetFactory, container, item, containerWidth, uniformScale);
        // Label placement reads the icon bounds, including the width-0 case, so createRoomIcon has
        // to run first.
        layoutRoomLabel(widgetFactory, container, containerWidth, bounds2);
    }

}

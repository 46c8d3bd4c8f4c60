/*
 * Chooses frame and icon resource names for a game tile from its config, with a custom icon first,
 * then jackpot, then big or small size. It also drives the loading of a tile's layers.
 * updateVisibility reacts to visibility changes: it starts the hi-res icon and animations for game
 * entries, or hides the layers and cancels a pending task kept per index in the caller's map.
 * Animation files load on ExecutorDispatcher.executor through AnimationLoadTask.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.Map;

/**
 * Handles icons and animations
 */
public class IconFrameHelper {

    private static final boolean START_ANIM_WITH_RANDOM_FRAME = true;

    public static String animFileNameFor(GameConfig config) {
        return IconFrameHelper.frameAnimFileName(config);
    }

    public static void loadAnimation(ImageWidget widget, int imageIndex, String animFileName, boolean parentDir, Localizer localizer) {
        IconFrameHelper.queueAnimationLoad(widget, imageIndex, animFileName, parentDir, localizer);
    }

    /**
     * A custom icon gets "", so no frame animation name; otherwise jackpot wins over big icon.
     */
    public static String frameAnimFileName(GameConfig game) {
        String customAnim = game.getCustomIcon();
        if (customAnim != null) {
            return "";
        }
        if (game.hasJackpot()) {
            return "jackpot_icon_frame_anim.json";
        }
        if (game.isBigIcon()) {
            return "hero_icon_frame_anim.json";
        }
        return "small_icon_frame_anim.json";
    }

    /**
     * Only big icons have a HighRoller variant; a jackpot game gets the jackpot frame even with
     * that feature.
     */
    public static String frameIconName(GameConfig config) {
        String customIcon = config.getCustomIcon();
        if (customIcon != null) {
            return LinkedJackpotLayout.iconPath(customIcon, "icon_frame", null);
        }
        if (config.hasJackpot()) {
            return "jackpot_icon_frame";
        }
        if (config.isBigIcon()) {
            if (config.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
                return "hero_icon_frame_highroller";
            }
            return "hero_icon_frame";
        }
        return "small_icon_frame";
    }

    /**
     * Custom-icon and jackpot games share the same no-thumbnail image.
     */
    public static String noThumbIconName(GameConfig config) {
        String customframeImage = config.getCustomIcon();
        if (customframeImage != null) {
            return "jackpot_icon_nothumb";
        }
        if (config.hasJackpot()) {
            return "jackpot_icon_nothumb";
        }
        if (config.isBigIcon()) {
            if (config.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
                return "hero_icon_nothumb_highroller";
            }
            return "hero_icon_nothumb";
        }
        return "small_icon_nothumb";
    }

    /**
     * Does anything only when the cached device tier satisfies Slow. The Runnable runs at once on
     * the calling thread and only queues the loads. Indices divisible by 3 or 5, or jackpot games,
     * also get the frame animation; for example 6 and 10 do and 7 does not. Every call returns
     * null, so callers store no task for it.
     */
    public static Cancellable startSlowAnimation(final ImageWidget widget, final GameConfig gameConfig, final int index, Scheduler scheduler, final Localizer localizer) {
        if (DeviceTierDetector.getCachedTier().satisfies(PerformanceTier.Slow)) {
            new Runnable() {
                public void run() {
                    if (index % 3 == 0 || index % 5 == 0 || gameConfig.hasJackpot()) {
                        IconFrameHelper.loadAnimation(widget, RoomTileLayout.ANIMATION_FRAME, IconFrameHelper.animFileNameFor(gameConfig), false, localizer);
                    }
                    IconFrameHelper.loadAnimation(widget, RoomTileLayout.ANIMATION_ICON, gameConfig.buildIconPath(false) + "@anim/anim.json", true, localizer);
                }
            }.run();
        }
        return null;
    }

    /**
     * On success the hi-res layer is shown at half alpha and otherwise hidden. A missing image is
     * ignored and the animations start anyway.
     */
    public static Cancellable loadHiresIcon(final ImageWidget widget, final GameConfig gameConfig, final int index, Scheduler scheduler, final Localizer localizer) {
        try {
            widget.loadImage(RoomTileLayout.IMAGE_HIRES_ICON, gameConfig.buildIconPath(false), new SuccessCallback<Boolean>() {
                public void onSuccess(Boolean success) {
                    if (Boolean.TRUE.equals(success)) {
                        widget.setVisible(RoomTileLayout.IMAGE_HIRES_ICON, true);
                        widget.setAlpha(RoomTileLayout.IMAGE_HIRES_ICON, 0.5d);
                    } else {
                        widget.setVisible(RoomTileLayout.IMAGE_HIRES_ICON, false);
                    }
                }
            });
        } catch (IImageViewWidget.ImageNotFoundException e) {
        }
        return startSlowAnimation(widget, gameConfig, index, scheduler, localizer);
    }

    public static void updateVisibility(ViewWidget view, boolean visible, int index, boolean prevVisible, ListInfo resultData, Map<Integer, Cancellable> loadingHiresTasks, Scheduler scheduler, Localizer localizer, boolean slowAnimationEnabled) {
        int tag;


        // Loads only when slow animation is enabled and the item is not going from visible to
        // hidden; for example, visible false with prevVisible false still loads.
        if (!(!slowAnimationEnabled || (!visible && prevVisible))) {
            ListEntry listEntry;
            if (view instanceof ImageWidget) {
                ImageWidget tile = (ImageWidget) view;
                tag = tile.getTag();
                // The tag indexes resultData.valueProvider; a tag past the end is ignored.
                if (tag < resultData.valueProvider.size()) {
                    listEntry = (ListEntry) resultData.valueProvider.get(tag);
                    if (listEntry instanceof RoomInfo) {
                        RoomInfo room = (RoomInfo) listEntry;
                        Logger2.log("visible: " + room.getName());
                    } else if (listEntry instanceof GameConfig) {
                        GameConfig game = (GameConfig) listEntry;
                        Logger2.log("visible: " + game.getName());
                        Cancellable cancelable = loadHiresIcon(tile, game, index, scheduler, localizer);
                        // A non-null task is stored under the item index so that clearVisibleItem
                        // can cancel it later.
                        if (cancelable != null) {
                            loadingHiresTasks.put(Integer.valueOf(index), cancelable);
                        }
                    }
                }
            }
            if (view instanceof ListWidget) {
                ((ListWidget) view).invalidateLayout();
            }
        }
        // With slow animation off, any item that is or was visible has its layers hidden and its
        // task cancelled.
        if (!slowAnimationEnabled && (visible || prevVisible)) {
            clearVisibleItem(view, index, loadingHiresTasks);
        }
    }

    public static void queueAnimationLoad(ImageWidget widget, int index, String animFileName, boolean parentDir, Localizer localizer) {
        ExecutorDispatcher.executor.execute(new AnimationLoadTask(localizer, animFileName, parentDir, widget, index));
    }

    /**
     * Hides the layer and then clears its content.
     */
    public static void hideFrame(ImageWidget widget, int frameWidget) {
        widget.setVisible(frameWidget, false);
        widget.clearView(frameWidget);
    }

    public static void hideAnimations(ImageWidget tile) {
        hideAndClear(tile, RoomTileLayout.IMAGE_HIRES_ICON);
        hideFrame(tile, RoomTileLayout.ANIMATION_FRAME);
        hideFrame(tile, RoomTileLayout.ANIMATION_ICON);
    }

    /**
     * Removes the index's task from the map before cancelling it, so it is cancelled at most once.
     */
    public static void clearVisibleItem(ViewWidget view, int index, Map<Integer, Cancellable> loadingHiresTasks) {
        if (view instanceof ImageWidget) {
            hideAnimations((ImageWidget) view);
            Cancellable loadingAnimTask = loadingHiresTasks.remove(Integer.valueOf(index));
            if (loadingAnimTask != null) {
                loadingAnimTask.cancel();
            }
        }
        if (view instanceof ListWidget) {
            ((ListWidget) view).resetLayout();
        }
    }

    /**
     * Loading a null path with no callback clears the image at that index.
     */
    public static void hideAndClear(ImageWidget container, int imageIndex) {
        container.setVisible(imageIndex, false);
        container.loadImage(imageIndex, null, null);
    }

    /**
     * Hides the low-res icon as well as the hi-res icon and both animation layers.
     */
    public static void hideLoresIcon(ImageWidget tile) {
        hideAndClear(tile, RoomTileLayout.IMAGE_LORES_ICON);
        hideAnimations(tile);
    }
}

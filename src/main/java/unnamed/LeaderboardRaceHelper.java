/*
 * Static helpers for leaderboard race screens. They lay out a segmented progress bar and race info
 * images inside a container, and they build image and localization keys from race enum names. They
 * also convert a leaderboard server response into races with parsed start and end times. Finally,
 * they decide from a user's VIP status and level whether a race is locked, has started or earns a
 * bonus. The layout methods read the container's current width and height, so the container must
 * be sized before they run.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class LeaderboardRaceHelper {
	public static boolean enabled = false;

	/**
	 * Stacks, in order, a progress bar filling the container, left and right cap images and, when
	 * room is left, a center image between them. It then adds amount minus one column dividers
	 * spaced evenly across the width.
	 */
	public static void layoutProgressGrid(WidgetFactory factory, ContainerWidget container, int id, int amount) {
		ProgressBarWidget progressBarWidget = factory.createProgressBar();
		container.addChild(progressBarWidget);
		progressBarWidget.setTag(id);
		progressBarWidget.setSize(container.getWidth(), container.getHeight());
		progressBarWidget.setPosition(0.0, 0.0);
		progressBarWidget.setTextMode(ProgressBarWidget.ProgressTextMode.NONE);
		progressBarWidget.setStyle(ProgressBarWidget.ProgressStyle.ROUNDED_BLUE, ProgressBarWidget.ProgressColor.GREEN);
		progressBarWidget.setShowText(true);
		progressBarWidget.setAnimated(false);
		IImageViewWidget imageViewWidget = factory.createImage("progress_grid_left");
		container.addChild(imageViewWidget);
		// The aspect ratio comes from the image's own size before setSize changes it. The cap's
		// height then matches the container and its width scales with it, rounded up.
		double d = imageViewWidget.getWidth() / imageViewWidget.getHeight();
		imageViewWidget.setSize(Math.ceil(d * container.getHeight()), container.getHeight());
		imageViewWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		imageViewWidget.layoutWithGravity(0.0, container.getHeight() * 0.5, 33);
		ViewWidget viewWidget = factory.createImage("progress_grid_right");
		container.addChild(viewWidget);
		double d2 = viewWidget.getWidth() / viewWidget.getHeight();
		viewWidget.setSize(Math.ceil(d2 * container.getHeight()), container.getHeight());
		viewWidget.layoutWithGravity(container.getWidth(), container.getHeight() * 0.5, 34);
		// The center piece spans the width the two caps leave free, plus 2. For a width of 300 and
		// caps of 20 each, that is 262. When the caps already fill the width, no center image is
		// added.
		double d3 = container.getWidth() - imageViewWidget.getWidth() - viewWidget.getWidth() + 2.0;
		if (d3 > 0.0) {
			IImageViewWidget imageViewWidget2 = factory.createImage("progress_grid_center");
			container.addChild(imageViewWidget2);
			imageViewWidget2.setSize(d3, container.getHeight());
			imageViewWidget2.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			imageViewWidget2.layoutWithGravity(container.getWidth() / 2.0, container.getHeight() / 2.0, 35);
		}
		// Each column gets an equal share of the width. For a width of 300 and an amount of 4, the
		// share is 75 and dividers sit at 75, 150 and 225. An amount of 1 or less adds no
		// dividers.
		double d4 = (container.getWidth() - 0.0) / amount;
		for (int i = 1; i < amount; i++) {
			IImageViewWidget imageViewWidget3 = factory.createImage("progress_grid_column");
			container.addChild(imageViewWidget3);
			double d5 = imageViewWidget3.getWidth() / imageViewWidget3.getHeight();
			imageViewWidget3.setSize(Math.floor(d5 * container.getHeight()), container.getHeight());
			imageViewWidget3.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			imageViewWidget3.layoutWithGravity(0.0 + i * d4, container.getHeight() * 0.5, 35);
		}
	}

	public static void setEnabled(boolean z) {
		enabled = z;
	}

	/**
	 * Adds a faint background image sized to the full width, keeping the image's aspect ratio. On
	 * top of it goes a more opaque overlay that is 60% of the container's height.
	 */
	public static void layoutRaceInfo(WidgetFactory factory, ContainerWidget container, BonusWinLine.RankStyle type) {
		double width = container.getWidth();
		double height = container.getHeight();
		IImageViewWidget imageViewWidget = factory.createImage(raceInfoBgKey(type));
		container.addChild(imageViewWidget);
		imageViewWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		Dimension image = imageViewWidget.getImage();
		imageViewWidget.setSize(width, (image.height / image.width) * width);
		imageViewWidget.setAlpha(0.3f);
		IImageViewWidget imageViewWidget2 = factory.createImage(raceOverlayKey(type));
		container.addChild(imageViewWidget2);
		imageViewWidget2.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		imageViewWidget2.setSize(width, 0.6d * height);
		imageViewWidget2.setAlpha(0.7f);
	}

	/**
	 * A null list means all three statuses: active, completed and upcoming. The event carries only
	 * the leaderboard challenge type, and its name comes from resolveLeaderboardName, which
	 * returns null.
	 */
	public static void showLeaderboard(EventBatcher eventBatcher, String id, FilterOptions filterOptions, List<LeaderboardStatus> states) {
		List<LeaderboardStatus> list = states;
		if (list == null) {
			LeaderboardStatus[] statuses = new LeaderboardStatus[3];
			statuses[0] = LeaderboardStatus.active;
			statuses[1] = LeaderboardStatus.completed;
			statuses[2] = LeaderboardStatus.upcoming;
			list = Arrays.asList(statuses);
		}
		eventBatcher.addEvent(Collections.singletonList(ChallengeType.LeaderBoard), id, 0, null, list, resolveLeaderboardName(filterOptions, id));
	}

	public static String raceInfoBgKey(BonusWinLine.RankStyle type) {
		// The enum name is lowercased with Locale.ROOT, so a constant named ABC gives
		// "race_info_bg_abc" whatever the device locale is.
		return "race_info_bg_" + type.name().toLowerCase(Locale.ROOT);
	}

	public static String diamondKey(BonusWinLine.RankStyle type) {
		return "diamond_" + type.name().toLowerCase(Locale.ROOT);
	}

	/**
	 * Returns 0 when the entry is null, the user has no VIP status, or the user's level does not
	 * cover the race limit. Otherwise it returns the user's VIP points plus VipUtils.sumTierCounts
	 * from the level below the user's up to the limit. The sum is an int widened to long.
	 */
	public static long computeBonus(BonusWinLine entry, UserModel u, VipLevelInfoStore vipLevelInfoStore) {
		VipLevel level;
		int i = 0;
		if (entry != null) {
			VipLevel level2 = entry.limit;
			PlayerVipStatus vipStatus = u.getVipStatus();
			if (vipStatus != null) {
				level = vipStatus.getLevel();
			} else {
				level = null;
			}
			if (level != null && level.covers(level2)) {
				i = vipStatus.getPoints() + 0 + VipUtils.sumTierCounts(level.getLowerLevel(), level2, vipLevelInfoStore);
			}
		}
		return i;
	}

	public static String raceOverlayKey(BonusWinLine.RankStyle type) {
		return "race_overlay_" + type.name().toLowerCase(Locale.ROOT);
	}

	public static String localizedEventType(Localizer localizer, BonusWinLine.EventType type) {
		return localizer.localize("loc_leaderboards_event_type_" + type.name().toLowerCase(Locale.ROOT));
	}

	public static String localizedRaceType(Localizer localizer, BonusWinLine.RankStyle type) {
		return localizer.localize("loc_leaderboards_race_type_" + type.name().toLowerCase(Locale.ROOT));
	}

	/**
	 * Returns null when the responses hold no leaderboard entry. Otherwise every entry becomes a
	 * race whose start and end are epoch milliseconds. A date that DateUtils cannot parse becomes
	 * 0. The stored response is cast to LeaderboardResponse.
	 */
	public static List<BonusWinLine> extractRaces(Hashtable<ChallengeType, ServerResponse> responses) {
		ChallengeType leaderboardChallengeType = ChallengeType.LeaderBoard;
		if (responses.containsKey(leaderboardChallengeType)) {
			return CollectionUtils.transform(((LeaderboardResponse) responses.get(leaderboardChallengeType)).entries, new Mapper<BonusWinLine, LeaderboardEntry>() {
				@Override
				public BonusWinLine convert(LeaderboardEntry leaderboardEntry) {
					long time;
					long time2;
					Date parseDate = DateUtils.parseDate(leaderboardEntry.startTime);
					if (parseDate != null) {
						time = parseDate.getTime();
					} else {
						time = 0;
					}
					Date parseDate2 = DateUtils.parseDate(leaderboardEntry.endTime);
					if (parseDate2 != null) {
						time2 = parseDate2.getTime();
					} else {
						time2 = 0;
					}
					return new BonusWinLine(leaderboardEntry, time, time2);
				}
			});
		}
		return null;
	}

	/**
	 * A null race counts as unlocked. A user without VIP status is treated as VipLevel.NONE. A
	 * race with a null limit is always locked.
	 */
	public static boolean isRaceLocked(BonusWinLine bonusWinLine, UserModel user) {
		if (bonusWinLine == null) {
			return false;
		}
		PlayerVipStatus vipStatus = user.getVipStatus();
		VipLevel accountType = vipStatus != null ? vipStatus.getLevel() : VipLevel.NONE;
		VipLevel accountType2 = bonusWinLine.limit;
		// Past the null checks, a race is unlocked only when its limit is covered by the user's
		// level.
		return accountType2 == null || !accountType2.isCoveredBy(accountType);
	}

	public static boolean hasStarted(BonusWinLine bonusWinLine, UserModel user) {
		// A null race has not started. Otherwise it has started once the user's level reaches
		// requiredValue.
		return bonusWinLine != null && user.getLevel() >= bonusWinLine.requiredValue;
	}

	public static void showUnavailableDialog(Localizer localizer) {
		// The title is uppercased with the default locale. The dialog has a single OK button,
		// given -1 as its second argument.
		DialogFactory.newDialog().setTitle(localizer.localize("loc_races_title").toUpperCase()).setMessage(localizer.localize("loc_races_not_available")).setPositiveButton(localizer.localize("loc_ok"), -1).show();
	}

	public static String resolveLeaderboardName(FilterOptions filterOptions, String leaderboardId) {
		return null;
	}
}

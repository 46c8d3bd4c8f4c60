/*
 * Static helpers for the VIP system. They map a VipLevel to asset names, gradient colors and
 * display text; accumulate or sum per-level counts from level configs; decorate containers with
 * badges and gradients; assign coinpacks to levels by player points; and set up point sliders.
 * Each mapper handles null and unlisted levels its own way, so callers must check which fallback
 * (a "no_vip" name, null, or fixed colors) applies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class VipUtils {

    /**
     * Each tally's cumulative count is its own count plus the counts of every level in the map
     * that isBelow its key; levels absent from the map add nothing. With counts BRONZE 3,
     * SILVER 5, GOLD 2 the cumulative counts are 3, 8 and 10. The nested loop is quadratic in the
     * map size.
     */
    public static void propagateCounts(Map<VipLevel, VipLevelConfig> levels) {
        for (Map.Entry<VipLevel, VipLevelConfig> entry : levels.entrySet()) {
            int count = entry.getValue().getCount();
            for (Map.Entry<VipLevel, VipLevelConfig> levelEntry : levels.entrySet()) {
                if (levelEntry.getKey().isBelow(entry.getKey())) {
                    count += levelEntry.getValue().getCount();
                }
            }
            entry.getValue().setCumulativeCount(count);
        }
    }

    /**
     * Adds two widgets, both 91% of the container and centered: the blank badge image tagged with
     * color, and a hidden 0.2-opacity gradient tagged with textColor. A null status yields the
     * no_vip badge and colors {-1, -1}.
     */
    public static void addVipBadges(WidgetFactory widgetFactory, Container container, PlayerVipStatus vipStatus, int color, int textColor) {
        ViewWidget header = widgetFactory.createImage(getVipBadgeName(vipStatus != null ? vipStatus.getLevel() : null, false));
        container.addChild(header);
        header.setSize(container.getWidth() * 0.91, container.getHeight() * 0.91);
        header.setTag(color);
        header.centerHorizontally();
        header.centerVertically();

        int[] colors = getVipColors(vipStatus != null ? vipStatus.getLevel() : null);
        ValueSelectorWidget vipGradientBadge = widgetFactory.createValueSelector();
        container.addChild(vipGradientBadge);

        vipGradientBadge.setSize(container.getWidth() * 0.91, container.getHeight() * 0.91);
        vipGradientBadge.setGradientAngles(180, 180);
        vipGradientBadge.setOpacity(0.2);
        vipGradientBadge.setGradientColors(colors[0], colors[1]);
        vipGradientBadge.setTag(textColor);
        vipGradientBadge.setVisible2(false);
        vipGradientBadge.centerHorizontally();
        vipGradientBadge.centerVertically();
    }

    public static String getVipBadgeKey(VipLevel vipLevel) {
        return getVipBadgeName(vipLevel, true);
    }

    /**
     * The result is "vip_badge_", then "blank_" when useKey is false, then the level. For example,
     * GOLD with useKey false gives "vip_badge_blank_gold". Null and any unlisted level, including
     * NONE, fall back to "no_vip".
     */
    public static String getVipBadgeName(VipLevel vipLevel, boolean useKey) {
        if (vipLevel == null) {
            return "vip_badge_" + (useKey ? "" : "blank_") + "no_vip";
        }

        switch (vipLevel) {
            case BRONZE:
                return "vip_badge_" + (useKey ? "" : "blank_") + "bronze";
            case SILVER:
                return "vip_badge_" + (useKey ? "" : "blank_") + "silver";
            case GOLD:
                return "vip_badge_" + (useKey ? "" : "blank_") + "gold";
            case PLATINUM:
                return "vip_badge_" + (useKey ? "" : "blank_") + "platinum";
            case RUBY:
                return "vip_badge_" + (useKey ? "" : "blank_") + "ruby";
            case DIAMOND:
                return "vip_badge_" + (useKey ? "" : "blank_") + "diamond";
            case BLACK:
                return "vip_badge_" + (useKey ? "" : "blank_") + "black";
            default:
                return "vip_badge_" + (useKey ? "" : "blank_") + "no_vip";
        }
    }

    public static String formatVipDate(PlayerVipStatus vipStatus) {
        String vipDate = vipStatus != null ? vipStatus.getLevelDate() : null;
        if (vipDate != null)
        {
            // An unparseable date returns null here, and the method then returns "".
            GregorianCalendar calendar = DateUtils.parseCalendar(vipDate, "yyyy-MM-dd'T'HH:mm:ss");
            if (calendar != null)
            {
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // A date not on its month's last day moves back by its day-of-month, landing on
                // the previous month's last day. For example, day 15 goes back 15 days; a date
                // already on the last day stays where it is.
                if (dayOfMonth != lastDay)
                {
                    calendar.add(Calendar.DAY_OF_MONTH, -dayOfMonth);
                }

                return DateUtils.format(calendar.getTime(), DateFormatter.DateFormatStyle.MEDIUM);
            }
        }

        return "";
    }

    /**
     * Null maps to "vipnotavailable_bar" and NONE to "novip_bar"; any other constant returns null.
     */
    public static String getVipBarName(VipLevel vipLevel) {
        if (vipLevel == null) {
            return "vipnotavailable_bar";
        }
        switch (vipLevel) {
            case BRONZE:    return "bronze_bar";
            case SILVER:    return "silver_bar";
            case GOLD:      return "gold_bar";
            case PLATINUM:  return "platinum_bar";
            case RUBY:      return "ruby_bar";
            case DIAMOND:   return "diamond_bar";
            case BLACK:     return "black_bar";
            case NONE:      return "novip_bar";
        }

        return null;
    }

    /**
     * Null and NONE get fixed texts; every other level uses its enum toString.
     */
    public static String getVipDisplayName(VipLevel level) {
        if (level == null) {
            return "Missing";
        } else if (level == VipLevel.NONE) {
            return "NO VIP";
        } else {
            return level.toString();
        }
    }

    /**
     * Sums counts from the level after minVipLevel through toLevel, inclusive, using getIndex as
     * the position in VipLevel.values(). If next() has index 2 and toLevel has index 3, it adds
     * the counts at values()[2] and values()[3]. It returns 0 when either level is null or the
     * start index passes the end index, and it skips levels without a config.
     */
    public static int sumTierCounts(VipLevel minVipLevel, VipLevel toLevel, VipLevelInfoStore vipLevelInfoStore) {
        int total = 0;
        if (minVipLevel != null && toLevel != null) {
            int startLevelNum = minVipLevel.next().getIndex();
            int endLevelNum = toLevel.getIndex();
            for (int i = startLevelNum; i <= endLevelNum; ++i) {
                VipLevel level = VipLevel.values()[i];
                VipLevelConfig tally = vipLevelInfoStore.getConfig(level);
                if (tally != null) {
                    total += tally.getCount();
                }
            }
        }

        return total;
    }

    /**
     * Null, NONE and any unlisted level return null.
     */
    public static String getVipSmallIconName(VipLevel vipLevel) {
        if (vipLevel == null) return null;

        switch (vipLevel) {
            case BRONZE:    return "vip_small_bronze";
            case SILVER:    return "vip_small_silver";
            case GOLD:      return "vip_small_gold";
            case PLATINUM:  return "vip_small_platinum";
            case RUBY:      return "vip_small_ruby";
            case DIAMOND:   return "vip_small_diamond";
            case BLACK:     return "vip_small_black";
        }

        return null;
    }

    /**
     * Returns a fresh two-element array each call: {-1, -1} for null, and {0, 0} for any level not
     * listed.
     */
    public static int[] getVipColors(VipLevel vipLevel) {
        if (vipLevel == null) {
            return new int[]{ -1, -1 };
        }

        switch (vipLevel) {
            case BRONZE:    return new int[] { -5423848, -142689 };
            case SILVER:    return new int[] { -10720402, -3146498 };
            case GOLD:      return new int[] { -1999867, -139701 };
            case PLATINUM:  return new int[] { -13277259, -2359809 };
            case RUBY:      return new int[] { -9109486, -436898 };
            case DIAMOND:   return new int[] { -9617216, -1051137 };
            case BLACK:     return new int[] { -142689, -1074433 };
            case NONE:      return new int[] { -9591297, -1051137 };
        }

        return new int[] { 0, 0 };
    }

    /**
     * Picks the timed or regular coinpacks by isMaid, and does nothing if the store, its map, the
     * packs or the VIP status is missing. Each pack's owner becomes the level found for its
     * position plus the player's points.
     */
    public static void applyRewardMultiplier(VipLevelInfoStore vipLevelInfoStore, final ProfileState profileState, final UserModel userModel, final boolean isMaid) {

        final Coinpack[] coinpacks = isMaid ? profileState.getTimedCoinpacks() : profileState.getCoinpacks();

        final PlayerVipStatus vipStatus = userModel.getVipStatus();
        if (vipLevelInfoStore == null || vipLevelInfoStore.getLevelMap() == null || vipLevelInfoStore.getLevelMap().isEmpty() || coinpacks == null || vipStatus == null) {
            return;
        }
        final int multiplierOffset = vipStatus.getPoints();
        for (Coinpack coinpack : coinpacks) {
            coinpack.setOwner(vipLevelInfoStore.findLevel(coinpack.getPosition() + multiplierOffset));
        }

        if (isMaid) {
            // The timed branch writes back only the TimedCoinpackShopItem instances; other packs
            // are dropped from the timed list.
            profileState.setTimedCoinpacks(CollectionHelper.filterInstances(coinpacks, new ArrayList<>(), TimedCoinpackShopItem.class).toArray(new TimedCoinpackShopItem[0]));
        } else {
            profileState.setCoinpacks(coinpacks);
        }
    }

    public static void configureSlider(ValueSink slider, int index, PlayerVipStatus vipStatus) {
        if (vipStatus != null) {
            int minValue = vipStatus.getPoints() - vipStatus.getPointsSinceLevelStart();
            int maxValue = vipStatus.getPoints() + vipStatus.getPointsToNextLevel();
            // The range runs from the points at the level start to the points at the next level,
            // and the step uses integer division. For example, points 250, 50 since level start
            // and 300 to next give a range of 200 to 550 and a step of 3; ranges under 100 give a
            // step of 0. A null status leaves the slider untouched.
            slider.setValueRange(index, minValue, maxValue, (maxValue - minValue)/100);
            slider.setValue(index, vipStatus.getPoints());
        }
    }
}

package unnamed;

import java.util.Locale;

/**
 * The localized names of the race types (loc_leaderboards_race_type_flash, ..._daily, ...).
 */
public class RaceTexts {
    public static final String RACE_TYPE_KEY = "loc_leaderboards_race_type_";

    public static String getRaceTypeName(Localizer localizer, BonusWinLine.RankStyle raceType) {
        return localizer.localize(RACE_TYPE_KEY + raceType.name().toLowerCase(Locale.ROOT));
    }
}

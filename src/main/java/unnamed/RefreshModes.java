/*
 * Maps lobby refresh modes to resource keys and decides whether each mode can be offered. keyFor
 * is the one table behind the key lookups: text kinds give localization keys, image kinds give
 * base names that FilterEntry suffixes, and gameTag gives a GameConfig.FeatureFlag tag for
 * feature-backed modes. isModeSupported and isModeAvailable look up components through the
 * AppContext registry to test game data. entries holds a FilterEntry per mode except Default, and
 * refreshChecked copies checkbox state into them; filterInfos is the same map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RefreshModes {
    // One entry per mode except Default
    public static final Map<RefreshMode, FilterEntry> entries = new LinkedHashMap<RefreshMode, FilterEntry>() {
        {
            // values() runs in declaration order and LinkedHashMap keeps insertion order, so
            // iteration starts at FreeSpins and ends at Quest; each FilterEntry takes its id here,
            // during class initialization.
            for (RefreshMode mode : RefreshMode.values()) {
                if (!mode.equals(RefreshMode.Default)) {
                    put(mode, new FilterEntry(mode));
                }
            }
        }
    };

    public enum KeyKind {
        image,
        text,
        gameTag;

        /**
         * Builds a new array on each call, so callers may modify it freely.
         */
        public static KeyKind[] getAll() {
            return new KeyKind[]{image, text, gameTag};
        }
    }

    public enum RefreshMode {
        Default,
        FreeSpins,
        Challenges,
        Favourites,
        Recent,
        Featured,
        Slots,
        Match3,
        HighRoller,
        Jackpot,
        Casino,
        SkillGames,
        Bingo,
        Recommended,
        Quest;

        /**
         * Lists all fifteen modes, Default included, in declaration order.
         */
        public static RefreshMode[] getAll() {
            return new RefreshMode[]{Default, FreeSpins, Challenges, Favourites, Recent, Featured, Slots, Match3, HighRoller, Jackpot, Casino, SkillGames, Bingo, Recommended, Quest};
        }

        /**
         * Compares enum names ignoring case, so "recent" gives Recent; null or an unknown name
         * such as "Foo" falls back to Default rather than failing.
         */
        public static RefreshMode fromName(String modeName) {
            if (modeName != null) {
                for (RefreshMode mode : values()) {
                    if (mode.toString().equalsIgnoreCase(modeName)) {
                        return mode;
                    }
                }
            }
            return Default;
        }
    }

    public static String getKey(RefreshMode mode, KeyKind kind) {
        return keyFor(mode, kind);
    }

    public static GameConfig.FeatureFlag toFeatureFlag(RefreshMode mode) {
        return featureFlagFor(mode);
    }

    /**
     * FreeSpins needs a non-empty free-spin id list and Quest needs an active lobby entry with at
     * least one id the game collection supports; every other mode counts as available.
     */
    public static boolean isModeAvailable(final RefreshMode mode, AppContext ctx) {
        switch (mode) {
            case FreeSpins:
                ListSource fss = ((AppStateRouter) ctx.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getState().getFreeSpins();
                List<Integer> gameIds = fss.getFreeSpinGameIds();
                return gameIds != null && !gameIds.isEmpty();
            case Quest:
                QuestManager questState = ((QuestComponent) ctx.getComponentRegistry().getComponent(QuestComponent.COMPONENT_KEY)).getModelsProvider().getModel();
                LobbyEntry activeQuest = questState.getLobbyEntry();
                if (activeQuest == null) {
                    return false;
                }
                GameCollection gameCollection = ((GameHost) ctx.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
                // Keeps only the quest's game ids present in the collection; null or empty means
                // no playable quest game.
                List<Integer> supportedIds = RoomListUtils.filterSupportedGameIds(activeQuest.getIds(), gameCollection);
                return supportedIds != null && supportedIds.size() > 0;
            default:
                return true;
        }
    }

    /**
     * Recent is supported only when settings exist and rooms are not supported; Challenges, Match3
     * and HighRoller need at least one game with the mode's feature flag; Featured needs a game
     * with a time window at this moment; Recommended needs a non-empty id list; the rest are
     * always supported.
     */
    public static boolean isModeSupported(final RefreshMode mode, AppContext ctx) {
        switch (mode) {
            case Recent:
                AppConfig config = ctx.getAppSettings();
                // A null config makes the whole expression false, so Recent is hidden when
                // settings are missing.
                return !(config == null || config.isRoomsSupported());
            case Challenges:
            case Match3:
            case HighRoller:
                return RoomListUtils.anyGameMatches(ctx, new Mapper<Boolean, GameConfig>() {
                    @Override // unnamed.Mapper
                    public Boolean convert(GameConfig value) {
                        return value.hasFeature(RefreshModes.toFeatureFlag(mode));
                    }
                });
            case Featured:
                // Captured once so every game is tested against the same instant.
                final long time = System.currentTimeMillis();
                return RoomListUtils.anyGameMatches(ctx, new Mapper<Boolean, GameConfig>() {
                    @Override // unnamed.Mapper
                    public Boolean convert(GameConfig value) {
                        return value.findTimeWindow(time) != null;
                    }
                });
            case Recommended:
                GameCollection recommendedState = ((GameHost) ctx.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).get().getGameCollection();
                List<Integer> recommendedIds = recommendedState.getFreeSpinGameIds();
                return recommendedIds != null && !recommendedIds.isEmpty();
            default:
                return true;
        }
    }

    /**
     * Resolves the mode's gameTag key; only Challenges, Slots, Match3, HighRoller, Casino, Bingo
     * and SkillGames have a non-null tag to pass in.
     */
    public static GameConfig.FeatureFlag featureFlagFor(RefreshMode mode) {
        return GameConfig.FeatureFlag.fromTag(keyFor(mode, KeyKind.gameTag));
    }

    /**
     * Returns null for a null mode; keyKind must not be null because switching on a null enum
     * throws NullPointerException. For example keyFor(Recent, image) is "filter_lastplayed",
     * keyFor(Slots, gameTag) is the Slots feature tag and keyFor(Jackpot, gameTag) is null.
     */
    public static String keyFor(RefreshMode mode, KeyKind keyKind) {
        if (mode == null) {
            return null;
        }
        switch (mode) {
            case Favourites:
                switch (keyKind) {
                    case text:
                        return "loc_filter_favs";
                    case image:
                        return "filter_favs";
                    default:
                        return null;
                }
            case Recent:
                switch (keyKind) {
                    case text:
                        return "loc_filter_last";
                    case image:
                        return "filter_lastplayed";
                    default:
                        return null;
                }
            case Challenges:
                switch (keyKind) {
                    case text:
                        return "loc_filter_challenge";
                    case image:
                        return "filter_challenge";
                    default:
                        return GameConfig.FeatureFlag.Challenges.getTag();
                }
            case Featured:
                switch (keyKind) {
                    case text:
                        return "loc_filter_featured";
                    case image:
                        return "filter_featured";
                    default:
                        return null;
                }
            case Slots:
                switch (keyKind) {
                    case text:
                        return "loc_filter_slots";
                    case image:
                        return "filter_slots";
                    default:
                        return GameConfig.FeatureFlag.Slots.getTag();
                }
            case Match3:
                switch (keyKind) {
                    case text:
                        return "loc_filter_match3";
                    case image:
                        return "filter_match3";
                    default:
                        return GameConfig.FeatureFlag.Match3.getTag();
                }
            case HighRoller:
                switch (keyKind) {
                    case text:
                        return "loc_filter_highroller";
                    case image:
                        return "filter_highroller";
                    default:
                        return GameConfig.FeatureFlag.HighRoller.getTag();
                }
            case Jackpot:
                switch (keyKind) {
                    case text:
                        return "loc_filter_jackpot";
                    case image:
                        return "filter_jackpot";
                    default:
                        return null;
                }
            case Casino:
                switch (keyKind) {
                    case text:
                        return "loc_filter_casino";
                    case image:
                        return "filter_casino";
                    default:
                        return GameConfig.FeatureFlag.Casino.getTag();
                }
            case Bingo:
                switch (keyKind) {
                    case text:
                        return "loc_filter_bingo";
                    case image:
                        return "filter_bingo";
                    default:
                        return GameConfig.FeatureFlag.Bingo.getTag();
                }
            case SkillGames:
                switch (keyKind) {
                    case text:
                        return "loc_filter_skill";
                    case image:
                        return "filter_skill";
                    default:
                        return GameConfig.FeatureFlag.SkillGames.getTag();
                }
            case FreeSpins:
                switch (keyKind) {
                    case text:
                        return "loc_filter_freespins";
                    case image:
                        return "filter_freespins";
                    default:
                        return null;
                }
            case Recommended:
                switch (keyKind) {
                    case text:
                        return "loc_filter_recommended";
                    case image:
                        return "filter_recom";
                    default:
                        return null;
                }
            case Quest:
                switch (keyKind) {
                    case text:
                        return "loc_filter_quest";
                    case image:
                        return "filter_quest";
                    default:
                        return null;
                }
            // Reached only by Default, which has an empty text key and no image or tag key.
            default:
                switch (keyKind) {
                    case text:
                        return "";
                    default:
                        return null;
                }
        }
    }

    /**
     * For every entry, asks the panel whether the checkbox with that entry's id is checked and
     * stores the answer.
     */
    public static void refreshChecked(CheckboxPanel actionBar) {
        for (FilterEntry entry : entries.values()) {
            entry.setChecked(actionBar.isChecked3(entry.getId()));
        }
    }

    /** The filter entries under the name LobbyFilterPresenter reads. */
    public static final Map<RefreshMode, FilterEntry> filterInfos = entries;

    /**
     * Holds one filter's image base key, its view id and whether it is checked.
     */
    public static class FilterEntry {
        public final String baseKey;
        public boolean checked;
        public final int id;

        /**
         * For Slots this gives "filter_slots_default"; getSelectedKey gives
         * "filter_slots_selected".
         */
        public String getDefaultKey() {
            return this.baseKey + "_default";
        }

        public String getSelectedKey() {
            return this.baseKey + "_selected";
        }

        public int getId() {
            return this.id;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public FilterEntry(RefreshMode mode) {
            this.baseKey = RefreshModes.getKey(mode, KeyKind.image);
            // Default gets -1 without drawing from IdGenerator; every other mode takes the next
            // generated id.
            this.id = mode.equals(RefreshMode.Default) ? -1 : IdGenerator.nextId();
        }
    }
}

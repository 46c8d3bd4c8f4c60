package unnamed;

import java.util.Map;

/**
 * The VIP levels' settings, stored under "VipLevelInfoStore" as one map from level to config
 * (MAP_KEY, which screens observe to redraw when the levels arrive).
 */
public class VipLevelInfoStore extends DataModel {
    public static final String MODEL_KEY = "VipLevelInfoStore";
    public static final String MAP_KEY = "levelMap";

    public VipLevelInfoStore(ConfigSource source) {
        super(MODEL_KEY, source);
        add(MAP_KEY, Map.class);
    }

    public void setLevels(Map<VipLevel, VipLevelConfig> levels) {
        beginTransaction().set(MAP_KEY, levels).commit();
    }

    /** Null until the levels are loaded. */
    public Map<VipLevel, VipLevelConfig> getLevelMap() {
        return get(MAP_KEY, null);
    }

    /** The level's config, or null when the levels are not loaded or lack it. */
    public VipLevelConfig getConfig(VipLevel level) {
        Map<VipLevel, VipLevelConfig> levels = getLevelMap();
        return levels != null ? levels.get(level) : null;
    }

    /**
     * The highest level whose cumulative count the points reach; NONE when they reach none.
     */
    public VipLevel findLevel(int points) {
        VipLevel found = VipLevel.NONE;
        Map<VipLevel, VipLevelConfig> levels = getLevelMap();
        if (levels != null) {
            for (Map.Entry<VipLevel, VipLevelConfig> e : levels.entrySet()) {
                if (points >= e.getValue().getCumulativeCount() && e.getKey().isAbove(found)) {
                    found = e.getKey();
                }
            }
        }
        return found;
    }
}

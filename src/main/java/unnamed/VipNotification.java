/*
 * Holds one server notification. It offers checks on its type string and reads VIP level
 * parameters from its Hashtable. A static list of ids marks notifications as pending: markPending
 * and removePendingId edit it, and isPending reads it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Ordering puts VIP level changes first, other types next and downgrade warnings last; pairs in
 * the same group compare equal, so a stable sort keeps their incoming order.
 */
public class VipNotification implements Comparable<VipNotification> {
    public static final String TYPE_BOOSTER_ASSIGNED = "boosterAssigned";
    public static final String TYPE_BOOSTER_EXPIRED = "boosterExpired";
    public static final String TYPE_STAMPCARD_EXPIRATION = "stampcardExpiration";
    public static final String TYPE_VIP_DOWNGRADE = "vipLevelDowngraded";
    public static final String TYPE_VIP_UPGRADE = "vipLevelUpgraded";
    public static final String TYPE_VIP_WARNING = "vipLevelDowngrade";
    
    private static final String PARAMETER_VIP_NEW_LEVEL = "newVipLevel";
    private static final String PARAMETER_VIP_OLD_LEVEL = "oldVipLevel";
    
    /**
     * This list is shared by every instance. markPending does not check for duplicates, so an id
     * added twice stays pending until it is removed twice.
     */
    public static ArrayList<Integer> pendingIds = new ArrayList<>();
    
    public String body;
    public Hashtable parameters;
    public Integer notificationId;
    public String title;
    public String type;
    
    public VipNotification(Integer id, String type, String title, String body, Hashtable parameters) {
        this.notificationId = id;
        this.type = type;
        this.title = title;
        this.body = body;
        this.parameters = parameters;
    }
    
    public static void removePendingId(int id) {
        // Boxing selects remove(Object), which drops the first equal id; remove(int) would treat
        // id as a list index.
        pendingIds.remove(Integer.valueOf(id));
    }
    
    @Override
    public int compareTo(VipNotification compare) {
        // These checks agree with the rank comparison below. For example, upgrade against warning
        // is Integer.compare(0, 2), which is -1 either way.
        if ((isVipUpgrade() || isVipDowngrade()) && compare.isVipWarning()) {
            return -1;
        }
        if (isVipWarning() && (compare.isVipUpgrade() || compare.isVipDowngrade())) {
            return 1;
        }
        return Integer.compare(sortRank(), compare.sortRank());
    }
    
    /**
     * Returns 0 for vipLevelUpgraded or vipLevelDowngraded, 2 for vipLevelDowngrade and 1 for
     * every other type, stampcard and booster included.
     */
    private int sortRank() {
        if (isVipUpgrade() || isVipDowngrade()) {
            return 0;
        }
        return isVipWarning() ? 2 : 1;
    }
    
    public Integer getNotificationId() {
        return this.notificationId;
    }
    
    public String getNewVipLevel() {
        // Returns null when parameters is null or lacks the key. A present value is cast to
        // String, so a non-String value throws ClassCastException.
        return this.parameters != null && this.parameters.containsKey(PARAMETER_VIP_NEW_LEVEL) ? (String) this.parameters.get(PARAMETER_VIP_NEW_LEVEL) : null;
    }
    
    public String getOldVipLevel() {
        return this.parameters != null && this.parameters.containsKey(PARAMETER_VIP_OLD_LEVEL) ? (String) this.parameters.get(PARAMETER_VIP_OLD_LEVEL) : null;
    }
    
    public boolean isPending() {
        // A notification with no id is never pending.
        return this.notificationId != null && pendingIds.contains(this.notificationId);
    }
    
    public boolean isStampcardOrBooster() {
        // The type must be non-null here and in every other type check, since equals is called on
        // it.
        return this.type.equals(TYPE_STAMPCARD_EXPIRATION) ||
                this.type.equals(TYPE_BOOSTER_ASSIGNED) ||
                this.type.equals(TYPE_BOOSTER_EXPIRED);
    }
    
    public boolean isVipDowngrade() {
        return this.type.equals(TYPE_VIP_DOWNGRADE);
    }
    
    public boolean isVipWarning() {
        return this.type.equals(TYPE_VIP_WARNING);
    }
    
    public boolean isVipChange() {
        // Unlike sortRank, this check also counts the downgrade warning as a VIP change.
        return this.type.equals(TYPE_VIP_UPGRADE) || this.type.equals(TYPE_VIP_DOWNGRADE) || this.type.equals(TYPE_VIP_WARNING);
    }
    
    public boolean isVipUpgrade() {
        return this.type.equals(TYPE_VIP_UPGRADE);
    }
    
    public void setNewVipLevel(String level) {
        // Needs non-null parameters, and Hashtable throws NullPointerException for a null level.
        this.parameters.put(PARAMETER_VIP_NEW_LEVEL, level);
    }
    
    public void markPending() {
        // Without an id, nothing is recorded.
        if (this.notificationId != null) {
            pendingIds.add(this.notificationId);
        }
    }
}

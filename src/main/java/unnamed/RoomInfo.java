/*
 * Describes one room in a list: key, display title, slot ids, priority, tag, mode and game count.
 * Several accessors are aliases for the same fields: getSlotIds, getGameIds and getGames return
 * the same list, getName returns key, getIcon returns tag, getSpan returns gameCount and getType
 * returns mode.
 */
package unnamed;

import java.util.List;

public class RoomInfo implements ListEntry {
    public List<Integer> slotIds;
    public String key;
    public String title;
    public int priority;
    public String tag;
    public Mode mode;
    /**
     * How many of the room's games follow it in the list.
     */
    public int gameCount;

    /**
     * The title starts out equal to key until setLocalizedName replaces it. The mode defaults to
     * Exclusive, and priority and gameCount start at 0. The caller's list is stored by reference.
     */
    public RoomInfo(String key,List<Integer> slotId){
        this.key=key;
        slotIds=slotId;
        title=key;
        mode=Mode.Exclusive;
    }

    public boolean containsSlot(int id){
        for(int i=0;i<slotIds.size();i++){
            // Because id is an int, the Integer from the list is unboxed, so values are compared
            // rather than references. A null element or a null slotIds list throws
            // NullPointerException.
            if(slotIds.get(i)==id){
                return true;
            }
        }
        return false;
    }

    public List<Integer> getSlotIds() {
        return slotIds;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public Mode getMode() {
        return mode;
    }

    public void setSlotIds(List<Integer> slotIds) {
        this.slotIds = slotIds;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public List<Integer> getGameIds() {
        return slotIds;
    }

    public List<Integer> getGames() {
        return slotIds;
    }

    public String getName() {
        return key;
    }

    public void setLocalizedName(String name) {
        title = name;
    }

    public String getIcon() {
        return tag;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public int getSpan() {
        return gameCount;
    }

    public Mode getType() {
        return mode;
    }

    public static enum Mode {
        Exclusive, NonExclusive;

        /**
         * Returns a new array on each call, with the constants in declaration order.
         */
        public static Mode[] all() {
            final Mode[] values = new Mode[2];
            values[0] = Exclusive;
            values[1] = NonExclusive;
            return values;
        }
    }
}

/*
 * Maps int ids to int values and keeps a separate set of blocked ids. getValue returns null for an
 * unknown id, and neither get nor put consults the blocked set.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IntIdMap {
    public Map<Integer,Integer> valuesById = new HashMap<>();
    public Set<Integer> blockedIds = new HashSet<>();

    public Integer getValue(int id){
        return valuesById.get(id);
    }

    public void putValue(int id, int value) {
        valuesById.put(id,value);
    }

    public boolean isNotBlocked(int id){

        return !blockedIds.contains(id);
    }
}

/*
 * Data holder for an owner's id, name and email, with items stored both as an array and as a keyed
 * map, each field tagged with its JSON key.
 */
package unnamed;

import java.util.Map;

public class ItemBundle {
    /**
     * ownerId has a setter but no getter, so it is read through the public field.
     */
    @JsonKey("I")
    public String ownerId;

    @JsonKey("H")
    public String ownerName;

    @JsonKey("M")
    public String ownerEmail;

    @JsonKey("A")
    public JsonElement2[] items;

    @JsonKey("S")
    public Map<String, JsonElement2> itemsByKey;

    public JsonElement2[] getItems() {
        return items;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public Map<String, JsonElement2> getItemsByKey() {
        return itemsByKey;
    }

    public void setItems(JsonElement2[] items) {
        this.items = items;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setItemsByKey(Map<String, JsonElement2> itemsByKey) {
        this.itemsByKey = itemsByKey;
    }
}

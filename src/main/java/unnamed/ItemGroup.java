package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ItemGroup consists of a human-readable name and group of items. */
public final class ItemGroup
        {
    /** The human-readable name of {@code items} group. */
    public final String name;

    /** Items included in the group. Single item group is also possible. */
    public final List<Item> items;

    /**
     * @param name    The human-readable name of {@code items} group.
     * @param items   Items included in the group. Single item group is also possible.
     */
    public ItemGroup(String name, List<Item> items)
    {
        this.name  = name;
        // Stored as given, so a group built here directly keeps whatever mutability the caller's
        // list has.
        this.items = items;
    }

    /**
     * Built from a fresh Builder, so it has the builder's default name and an empty, unmodifiable
     * item list.
     */
    public static final ItemGroup EMPTY = new Builder().build();

    public static Builder newBuilder()
    {
        return new Builder();
    }


    /** Items included in the group. Single item group is also possible. */
    @ProtoField(tag=2)
    public List<Item> getItems()
    {
        return items;
    }

    /** The human-readable name of {@code items} group. */
    @ProtoField(tag=1)
    public String getName()
    {
        return name;
    }


    /** Builder class for ItemGroup. */
    public static final class Builder
    {
        public String       name   = "";
        public List<Item> items = new ArrayList<>();


        /** The human-readable name of {@code items} group. */
        public Builder setName(String newName)
        {
            name = newName;
            return this;
        }


        /** Items included in the group. Single item group is also possible. */
        public Builder setItems(List<Item> newItems)
        {
            // The list is kept by reference, and build() throws NullPointerException if it is
            // null.
            items = newItems;
            return this;
        }


        public ItemGroup build()
        {
            // An unmodifiable view, not a copy: later changes to the builder's list still show
            // through the group.
            return new ItemGroup(name, Collections.unmodifiableList(items));
        }
    }
}

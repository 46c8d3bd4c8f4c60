package unnamed;

import java.util.List;

/**
 * The items a list view shows, in their order, over an array.
 */
public class GameOrderKey<T> implements DataList<T> {
    public final T[] items;

    public GameOrderKey(T[] items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public static <T> GameOrderKey<T> create(List<T> items) {
        return new GameOrderKey<>((T[]) items.toArray());
    }

    @Override
    public T[] toArray() {
        return items;
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public T get(int index) {
        return items[index];
    }
}

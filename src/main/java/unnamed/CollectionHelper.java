/*
 * Static helpers for lists and arrays that return new lists, except filterInstances, which refills
 * the caller's list, and takeFromEdge, which returns a subList view backed by the input. Null
 * input lists are handled by concat, firstOrNull, isEmpty and takeFromEdge; reversed and
 * filterInstances need non-null input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CollectionHelper {
    public static <I, T extends I> List<T> filterInstances(I[] objects, List<T> output, Class<T> clazz) {

        // Clearing first makes output hold only this call's matches, and the same list is
        // returned. Null elements are skipped because isInstance is false for null, and the cast
        // holds because isInstance passed.
        output.clear();

        for (int i = 0; i < objects.length; i++) {
            I object = objects[i];
            if (clazz.isInstance(object)) {
                output.add((T) object);
            }
        }
        return output;
    }

    public static <T> List<T> concat(List<? extends T> ... lists) {
        // With no arguments the result is an empty ArrayList; null lists among the arguments are
        // skipped.
        if(lists.length > 0) {
            List<T> result = new ArrayList<>();

            for(List<? extends  T> list : lists) {
                if(list != null) {
                    result.addAll(list);
                }
            }

            return result;
        } else {
            return new ArrayList<>();
        }
    }

    public static <T> T firstOrNull(List<T> list){
        // An empty list and a list whose first element is null both give null.
        if(list==null||list.size()<=0){
            return null;
        }

        return list.get(0);
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static <T> List<T> reversed(List<T> inputList) {
        List<T> result = new ArrayList<>();
        for (int i = (inputList.size() - 1); i >= 0; i--) {
            result.add(inputList.get(i));
        }

        return result;
    }

    public static <T> List<T> takeFromEdge(List<T> list,int count, EdgeSide side) {
        if(list == null) {
            return new ArrayList<>();
        }

        // Out-of-range bounds are clamped below. For size 5: Tail with count 3 gives 2..5, Tail
        // with count 8 gives -3 clamped to 0, and Head with count 8 gives 0..8 clamped to 5. A
        // negative count makes subList throw.
        int fromIncl = side == EdgeSide.Head ? 0 : list.size() - count;
        int toExcl = side == EdgeSide.Head ? fromIncl + count : list.size();

        return list.subList(Math.max(0, fromIncl),
                Math.min(list.size(), toExcl));
    }

    public enum EdgeSide {
        /**
         * like list.subList(0..count)
         */
        Head,

        /**
         * like list.subList(size - count..size)
         */
        Tail;

        /**
         * Returns a new array on each call, so callers can change it.
         */
        public static EdgeSide[] allSides() { return new EdgeSide[]{Head, Tail}; }
    }
}

/*
 * Static helpers for primitive arrays: binary search over a sorted prefix of an int or long array,
 * null-tolerant equality, and rounding a requested capacity up to a value of the form 2^i - 12.
 */
package unnamed;

public class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Searches only a[0, size), which must be ascending. A hit returns any matching index and a
     * miss returns ~lo: searching 25 in [10,20,30] ends with lo 2 and gives -3.
     */
    public static int binarySearch(int[] a, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = a[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return lo ^ (-1);
    }

    public static int binarySearchLong(long[] a, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = a[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return lo ^ (-1);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int idealIntArraySize(int need) {
        return idealArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealArraySize(need * 8) / 8;
    }

    /**
     * Returns the first 2^i - 12 (i from 4) that is not below need. For need 21 it passes 4 and 20
     * and gives 52, so idealIntArraySize(6) yields 52/4 = 13.
     */
    public static int idealArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            int j = (1 << i) - 12;
            if (need <= j) {
                return j;
            }
        }
        return need;
    }
}

package android.support.v4.util;

/**
 * Array helpers for LongSparseArray: binary search over the used part of a sorted key array, and
 * the length to allocate when the arrays grow.
 */
final class ContainerHelpers {

    /**
     * Returns the index of key among the first size keys, or, when it is absent, its insertion
     * point ^ -1 (always negative).
     */
    static int binarySearch(long[] keys, int size, long key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midKey = keys[mid];
            if (midKey < key) {
                low = mid + 1;
            } else if (midKey > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return low ^ -1;
    }

    /**
     * Returns an array length of at least need.
     */
    static int idealLongArraySize(int need) {
        return need;
    }
}

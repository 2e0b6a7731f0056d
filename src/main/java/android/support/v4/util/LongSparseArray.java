/*
 * Keeps keys ascending in mKeys, with each value at the same index in mValues. get and put find a
 * key with ContainerHelpers.binarySearch over the first mSize slots. put either overwrites a hit,
 * reuses a removed slot, or shifts the tail to open a slot. It compacts first when marked slots
 * fill the arrays, and grows them when full.
 */
package android.support.v4.util;

/**
 * Map from long keys to values held in two parallel arrays, with the first mSize slots in use. A
 * slot whose value is the marker DELETED counts as removed until gc() compacts the arrays.
 */
public final class LongSparseArray<E> implements Cloneable {
    /**
     * Compared by identity (== and !=), so no value a caller stores can be mistaken for the
     * marker.
     */
    public static final Object DELETED = new Object();
    /**
     * True while marked slots may still sit among the first mSize slots; the index-based reads
     * compact first when it is set.
     */
    public boolean mGarbage = false;
    public long[] mKeys;
    public int mSize;
    public Object[] mValues;

    public LongSparseArray() {
        this((byte) 0);
    }

    /**
     * The unused byte only gives this constructor a different signature from the public one. The
     * starting capacity is 10, because idealLongArraySize returns its argument.
     */
    private LongSparseArray(byte unused) {
        int capacity = ContainerHelpers.idealLongArraySize(10);
        this.mKeys = new long[capacity];
        this.mValues = new Object[capacity];
        this.mSize = 0;
    }

    private long keyAt(int i) {
        if (this.mGarbage) {
            gc();
        }
        return this.mKeys[i];
    }

    @SuppressWarnings("unchecked")
    private LongSparseArray<E> copy() {
        LongSparseArray<E> copy = null;
        try {
            // super.clone copies the fields shallowly, so both arrays are cloned to keep the
            // copy's puts out of this map's arrays. The value objects themselves stay shared.
            copy = (LongSparseArray<E>) super.clone();
            copy.mKeys = this.mKeys.clone();
            copy.mValues = this.mValues.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private E valueAt(int i) {
        if (this.mGarbage) {
            gc();
        }
        return (E) this.mValues[i];
    }

    // Compacts the arrays, dropping entries marked as removed
    private void gc() {
        // One index reads every used slot while live marks the next slot to write, so order, and
        // with it key sorting, is kept. For example, values [a, DELETED, b] with mSize 3 become
        // [a, b, null] with mSize 2.
        int size = this.mSize;
        long[] keys = this.mKeys;
        Object[] values = this.mValues;
        int live = 0;
        for (int i = 0; i < size; i++) {
            Object obj = values[i];
            if (obj != DELETED) {
                if (i != live) {
                    keys[live] = keys[i];
                    values[live] = obj;
                    // Clears the vacated slot so the array no longer holds the moved value twice.
                    values[i] = null;
                }
                live++;
            }
        }
        this.mGarbage = false;
        this.mSize = live;
    }

    @SuppressWarnings("unchecked")
    public final E get(long key) {
        int index = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key);
        // A slot holding the marker reads as absent, the same as a key that is not found.
        return (index < 0 || this.mValues[index] == DELETED) ? null : (E) this.mValues[index];
    }

    public final void put(long key, E value) {
        int index = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key);
        if (index >= 0) {
            this.mValues[index] = value;
            return;
        }
        // Turns the encoded result back into the insertion point; for example, -3 becomes 2.
        index = index ^ -1;
        // A removed slot at the insertion point can take the key without shifting, because its
        // neighbours already bracket the key; that case ends at the assignments below.
        if (index >= this.mSize || this.mValues[index] != DELETED) {
            int length;
            // Compacting may free enough room to avoid growing. The insertion point is searched
            // again because entries have moved.
            if (this.mGarbage && this.mSize >= this.mKeys.length) {
                gc();
                index = ContainerHelpers.binarySearch(this.mKeys, this.mSize, key) ^ -1;
            }
            if (this.mSize >= this.mKeys.length) {
                // Grows by a single slot, so every insert into a full array copies both arrays.
                length = ContainerHelpers.idealLongArraySize(this.mSize + 1);
                long[] newKeys = new long[length];
                Object[] newValues = new Object[length];
                System.arraycopy(this.mKeys, 0, newKeys, 0, this.mKeys.length);
                System.arraycopy(this.mValues, 0, newValues, 0, this.mValues.length);
                this.mKeys = newKeys;
                this.mValues = newValues;
            }
            // Shifts the tail up by one. For example, mSize=4 and index=1 moves slots 1..3 to 2..4.
            if (this.mSize - index != 0) {
                System.arraycopy(this.mKeys, index, this.mKeys, index + 1, this.mSize - index);
                System.arraycopy(this.mValues, index, this.mValues, index + 1, this.mSize - index);
            }
            this.mKeys[index] = key;
            this.mValues[index] = value;
            this.mSize++;
            return;
        }
        this.mKeys[index] = key;
        this.mValues[index] = value;
    }

    public final Object clone() {
        return copy();
    }

    public final String toString() {
        if (this.mGarbage) {
            gc();
        }
        if (this.mSize <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.mSize * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.mSize; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(keyAt(i));
            stringBuilder.append('=');
            Object value = valueAt(i);
            // A map stored as its own value prints a placeholder rather than calling its own
            // toString endlessly.
            if (value != this) {
                stringBuilder.append(value);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}

package android.support.v4.e;

/**
 * Map from long keys to values held in two parallel arrays, with the first e slots in use. A slot
 * whose value is the marker a counts as removed until b() compacts the arrays.
 */
public final class f<E> implements Cloneable {
    /**
     * Marker for a removed slot. It is compared by identity, so no caller value can be mistaken
     * for it.
     */
    public static final Object a = new Object();
    /**
     * True while marked slots may still sit among the first e slots; the index-based reads compact
     * first when it is set.
     */
    public boolean b = false;
    public long[] c_3;
    public int e;
    public Object[] d;

    public f() {
        this((byte) 0);
    }

    /**
     * Both arrays start with the same length, and every later step keeps their lengths equal.
     */
    private f(byte b) {
        int capacity = c.b(10);
        this.c_3 = new long[capacity];
        this.d = new Object[capacity];
        this.e = 0;
    }

    /**
     * Compacts first so that i counts live entries only, not marked slots.
     */
    private long a(int i) {
        if (this.b) {
            b();
        }
        return this.c_3[i];
    }

    @SuppressWarnings("unchecked")
    private f<E> a() {
        f<E> copy = null;
        try {
            copy = (f<E>) super.clone();
            copy.c_3 = (long[]) this.c_3.clone();
            copy.d = (Object[]) this.d.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private E b(int i) {
        if (this.b) {
            b();
        }
        return (E) this.d[i];
    }

    // Compacts the arrays, dropping entries marked as removed
    private void b() {
        int size = this.e;
        long[] keys = this.c_3;
        Object[] values = this.d;
        int live = 0;
        for (int i = 0; i < size; i++) {
            Object obj = values[i];
            if (obj != a) {
                if (i != live) {
                    keys[live] = keys[i];
                    values[live] = obj;
                    values[i] = null;
                }
                live++;
            }
        }
        this.b = false;
        this.e = live;
    }

    @SuppressWarnings("unchecked")
    public final E a(long key) {
        // This reads without compacting, so a hit on a marked slot must still be reported as
        // absent.
        int index = c.a(this.c_3, this.e, key);
        return (index < 0 || this.d[index] == a) ? null : (E) this.d[index];
    }

    public final void a(long key, E value) {
        int index = c.a(this.c_3, this.e, key);
        // An existing key is overwritten in place, even if its slot was marked as removed.
        if (index >= 0) {
            this.d[index] = value;
            return;
        }
        // Turns a negative result into a slot index, for example -3 ^ -1 = 2.
        index = index ^ -1;
        // A marked slot at the target index is reused directly, with no shift and no growth.
        if (index >= this.e || this.d[index] != a) {
            int length;
            // Compaction can free room without growing, but it moves entries, so the index must be
            // recomputed.
            if (this.b && this.e >= this.c_3.length) {
                b();
                index = c.a(this.c_3, this.e, key) ^ -1;
            }
            if (this.e >= this.c_3.length) {
                // Growth only happens when every slot is in use, and it copies the old contents
                // unchanged.
                length = c.b(this.e + 1);
                long[] newKeys = new long[length];
                Object[] newValues = new Object[length];
                System.arraycopy(this.c_3, 0, newKeys, 0, this.c_3.length);
                System.arraycopy(this.d, 0, newValues, 0, this.d.length);
                this.c_3 = newKeys;
                this.d = newValues;
            }
            // Shifts the tail up by one. For example, e=4 and index=1 moves slots 1..3 to 2..4.
            if (this.e - index != 0) {
                System.arraycopy(this.c_3, index, this.c_3, index + 1, this.e - index);
                System.arraycopy(this.d, index, this.d, index + 1, this.e - index);
            }
            this.c_3[index] = key;
            this.d[index] = value;
            this.e++;
            return;
        }
        this.c_3[index] = key;
        this.d[index] = value;
    }

    public final Object clone() {
        return a();
    }

    public final String toString() {
        // Compacts once here, so the loop below walks live entries only.
        if (this.b) {
            b();
        }
        if (this.e <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.e * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.e; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(a(i));
            stringBuilder.append('=');
            Object value = b(i);
            // A map that holds itself would otherwise recurse forever while printing.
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

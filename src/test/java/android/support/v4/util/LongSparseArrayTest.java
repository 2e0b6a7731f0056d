/*
 * Checks LongSparseArray's sorted insertion, overwrite, growth past its initial capacity, empty
 * printing and clone independence, through put, get, toString and mSize.
 */
package android.support.v4.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LongSparseArrayTest {

  @Test
  public void keepsKeysSortedOverwritesAndGrows() {
    LongSparseArray<String> map = new LongSparseArray<String>();
    map.put(30L, "c");
    map.put(10L, "a");
    map.put(20L, "b");
    // Overwriting an existing key replaces the value in place and keeps mSize at 3.
    map.put(20L, "B");
    assertEquals("{10=a, 20=B, 30=c}", map.toString());
    assertNull(map.get(15L));
    assertEquals("B", map.get(20L));

    // Keys 100 down to 81 all sort after 30, so each goes in at index 3 and shifts the earlier
    // ones up. These 20 keys on top of 3 pass the initial capacity of 10 and force growth.
    for (long key = 100; key > 80; key--) map.put(key, "v" + key);
    assertEquals(23, map.mSize);
    assertEquals("v81", map.get(81L));
    assertEquals("v100", map.get(100L));
    assertEquals("c", map.get(30L));
  }

  @Test
  public void cloneIsIndependentAndEmptyPrintsBraces() {
    LongSparseArray<String> map = new LongSparseArray<String>();
    assertEquals("{}", map.toString());
    map.put(1L, "one");
    @SuppressWarnings("unchecked")
    LongSparseArray<String> copy = (LongSparseArray<String>) map.clone();
    // The original must stay untouched, which needs both arrays copied, not shared.
    copy.put(1L, "uno");
    copy.put(2L, "two");
    assertEquals("{1=one}", map.toString());
    assertEquals("{1=uno, 2=two}", copy.toString());
  }
}
